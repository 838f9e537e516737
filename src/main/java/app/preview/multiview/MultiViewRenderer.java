/*
 * Drives a primary and a secondary PreviewCamera for VR360 multi-view clips. refreshGroups builds
 * one list of crop-rect segments per clip, and refreshSegments builds one primary and one
 * secondary TrackManager per clip. All of them follow the order of the provider's clip list, so
 * the index from findClipIndex selects from each. The screen ratios of the two cameras come from
 * the start and end rects of the segment active at a time. bind must run first, and groups and
 * segments must be rebuilt before any lookup that indexes them, as applyCameras, updateClipList
 * and updateScreenRatio do.
 */
package app.preview.multiview;

import media.track.Sequence;
import camera.track.LazyKeyframe;
import camera.track.Track;
import camera.track.TrackManager;
import camera.track.MultiViewResult;

import app.render.callback.ClipUtils;
import app.render.callback.TimelineUtils;
import app.media.view.config.MultiViewProvider;
import app.media.view.config.MultiViewProvider.MultiViewClipProcessor;
import app.media.view.config.MultiViewProvider.TimelineSegment;
import media.sdk.core.lib.player.render.preview.source.ViewConfig;

import com.melsatra.arvbmg.previewer.MultiViewRectInfo;
import com.melsatra.graphicpath.render.base.BaseCameraController;
import com.melsatra.graphicpath.render.engine.Transform;
import com.melsatra.insta360.basemedia.model.FileType;
import com.melsatra.insta360.basemedia.model.viewconstraint.Constraint;

import java.util.ArrayList;
import java.util.List;

public class MultiViewRenderer {
    /**
     * -1 marks that no primary ratio has been applied yet, so the first refreshRatio call always
     * updates the primary camera.
     */
    public float currentRatio = -1;

    public PreviewCamera primaryCamera = new PreviewCamera();
    public PreviewCamera secondaryCamera = new PreviewCamera();

    public MultiViewProvider multiViewSource;
    public ViewConfig primaryConfig;
    public ViewConfig secondaryConfig;
    public TimelineUtils.TimelineConverter ratioConverter;

    public ArrayList<List<TimelineSegment>> clipGroups;
    /**
     * The last segment reported by getRectInfo in dynamic mode; emptySegment stands for being
     * outside every clip.
     */
    public TimelineSegment lastRectInfo;
    public ArrayList<TrackManager> primaryClipInfos;
    public ArrayList<TrackManager> secondaryClipInfos;

    /**
     * A shared sentinel that getRectInfo compares by identity; both of its rects are fresh
     * NormalizedRects.
     */
    public static final TimelineSegment emptySegment;

    static {
        emptySegment = new TimelineSegment();
        emptySegment.endRect = new MultiViewProvider.NormalizedRect();
        emptySegment.startRect = new MultiViewProvider.NormalizedRect();
    }

    /**
     * Each camera keeps its own config object from clone(), and refreshRatio and the update
     * methods set the two separately.
     */
    public void bind(MultiViewProvider provider, ViewConfig config, TimelineUtils.TimelineConverter ratioConverter) {
        multiViewSource = provider;
        primaryConfig = config.clone();
        secondaryConfig = config.clone();
        this.ratioConverter = ratioConverter;
    }

    /**
     * Returns the first clip whose inclusive range [startTime, endTime] holds sourceTime, so where
     * clips overlap the earlier one wins. Returns -1 when no clip holds it.
     */
    public final int findClipIndex(double sourceTime) {
        List<Sequence> clipList = multiViewSource.getMultiViewClipList();
        for (int i = 0; i < clipList.size(); i++) {
            Sequence info = clipList.get(i);
            if (sourceTime >= info.startTime && sourceTime <= info.endTime) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans from the end for the last segment that starts strictly before sourceTime and falls
     * back to the first. With starts 0, 2 and 5, times 3 and 5 both pick the segment at 2, and
     * time 0 falls through to the first. The list must be non-empty, or get(0) throws.
     */
    public final TimelineSegment findSegment(List<TimelineSegment> segmentList, double sourceTime) {
        for (int i = segmentList.size() - 1; i >= 0; i--) {
            if (sourceTime > segmentList.get(i).startTime) {
                return segmentList.get(i);
            }
        }
        return segmentList.get(0);
    }

    /**
     * Turns corner coordinates into origin plus size. Start (0.1, 0.2) and end (0.6, 0.9) give x
     * 0.1, y 0.2, width 0.5 and height 0.7.
     */
    public final MultiViewRectInfo.Rect toRect(MultiViewProvider.NormalizedRect normalizedRect) {
        MultiViewRectInfo.Rect rect = new MultiViewRectInfo.Rect();
        rect.mX = normalizedRect.startX;
        rect.mY = normalizedRect.startY;
        rect.mWidth = normalizedRect.endX - normalizedRect.startX;
        rect.mHeight = normalizedRect.endY - normalizedRect.startY;
        return rect;
    }

    /**
     * Does nothing outside every clip. The primary camera refreshes only when its width-to-height
     * ratio moves by more than 0.0001. The secondary config is always reset, and its camera
     * refreshes whenever the time falls in a clip.
     */
    public void refreshRatio(double sourceTime) {
        if (findClipIndex(sourceTime) > -1) {
            int[] primaryScreenRatio = getPrimaryScreenRatio(sourceTime);
            float newRatio = primaryScreenRatio[0] / (float) primaryScreenRatio[1];
            if (currentRatio == -1 || Math.abs(newRatio - currentRatio) > 0.0001) {
                // 更新视窗比例
                currentRatio = newRatio;
                primaryConfig.setScreenRatio(primaryScreenRatio);
                primaryConfig.setConstraintRatio(primaryScreenRatio);
                primaryCamera.refresh();
            }
            secondaryConfig.setScreenRatio(getSecondaryScreenRatio(sourceTime));
            secondaryConfig.setConstraintRatio(getSecondaryScreenRatio(sourceTime));
            if (isInRange(sourceTime)) {
                secondaryCamera.refresh();
            }
        }
    }

    /**
     * Scales the provider's screen ratio by the size of the active segment's start rect; the
     * factor 100 keeps small fractions from truncating to 0. A 16:9 screen and a rect 0.5 wide and
     * 1 tall give 800 by 900. Outside every clip the result is 1:1. clipGroups must already be
     * built.
     */
    public final int[] getPrimaryScreenRatio(double sourceTime) {
        int clipIndex = findClipIndex(sourceTime);
        if (clipIndex > -1) {
            TimelineSegment segment = findSegment(clipGroups.get(clipIndex), sourceTime);
            return new int[]{
                    (int) (100 * multiViewSource.getScreenRatio()[0] * (segment.startRect.endX - segment.startRect.startX)),
                    (int) (100 * multiViewSource.getScreenRatio()[1] * (segment.startRect.endY - segment.startRect.startY))
            };
        }
        return new int[]{1, 1};
    }

    /**
     * Same as the primary ratio, but taken from the segment's end rect.
     */
    public final int[] getSecondaryScreenRatio(double sourceTime) {
        int clipIndex = findClipIndex(sourceTime);
        if (clipIndex > -1) {
            TimelineSegment segment = findSegment(clipGroups.get(clipIndex), sourceTime);
            return new int[]{
                    (int) (100 * multiViewSource.getScreenRatio()[0] * (segment.endRect.endX - segment.endRect.startX)),
                    (int) (100 * multiViewSource.getScreenRatio()[1] * (segment.endRect.endY - segment.endRect.startY))
            };
        }
        return new int[]{1, 1};
    }

    public final void refreshSegments() {
        if (multiViewSource == null) {
            return;
        }
        // The lists are built fresh and assigned at the end, so each manager sits at its clip's
        // index. With no clips both become empty.
        ArrayList<TrackManager> primaries = new ArrayList<>();
        ArrayList<TrackManager> secondaries = new ArrayList<>();
        if (hasClips()) {
            List<Sequence> clipList = multiViewSource.getMultiViewClipList();

            for (Sequence info : clipList) {
                TrackManager mgr = new TrackManager();
                mgr.setTracks(buildPrimaryList(info));
                primaries.add(mgr);

                mgr = new TrackManager();
                mgr.setTracks(buildSecondaryList(info));
                secondaries.add(mgr);
            }
        }
        primaryClipInfos = primaries;
        secondaryClipInfos = secondaries;
    }

    public final void refreshGroups() {
        if (multiViewSource == null) {
            return;
        }
        // One segment list per clip, in clip-list order, built from the current screen ratio.
        ArrayList<List<TimelineSegment>> groups = new ArrayList<>();
        if (hasClips()) {
            MultiViewClipProcessor processor = multiViewSource.getMultiViewConfig();
            List<Sequence> clipList = multiViewSource.getMultiViewClipList();

            for (Sequence info : clipList) {
                groups.add(processor.buildCropRects(multiViewSource.getScreenRatio(), info));
            }
        }
        clipGroups = groups;
    }

    /**
     * Rebuilds groups and tracks first, because the ratio lookups below index clipGroups. Only the
     * primary camera is initialised here; the secondary gets its config and controller, and
     * refreshRatio then refreshes whichever camera is due. Nothing is set up unless isReady holds.
     */
    public void applyCameras(double sourceTime, BaseCameraController primary, BaseCameraController secondary) {
        // 先更新轨迹
        refreshGroups();
        refreshSegments();

        if (isReady()) {
            primaryConfig.setScreenRatio(getPrimaryScreenRatio(sourceTime));
            primaryConfig.setConstraintRatio(getPrimaryScreenRatio(sourceTime));
            primaryCamera.setViewConfig(primaryConfig);
            primaryCamera.setCameraController(primary);
            primaryCamera.init();

            secondaryConfig.setScreenRatio(getSecondaryScreenRatio(sourceTime));
            secondaryConfig.setConstraintRatio(getSecondaryScreenRatio(sourceTime));
            secondaryCamera.setViewConfig(secondaryConfig);
            secondaryCamera.setCameraController(secondary);

            refreshRatio(sourceTime);
        }
    }

    public void applyTransformAt(double sourceTime) {
        // Outside every clip the secondary camera keeps its current transform. secondaryClipInfos
        // must already be built by refreshSegments.
        int clipIndex = findClipIndex(sourceTime);
        if (clipIndex > -1) {
            TrackManager manager = secondaryClipInfos.get(clipIndex);
            // 获取合集片段的 Transform
            MultiViewResult state = manager.sample(sourceTime, true);
            // No sampled state, so the clip processor's matrix for this clip is used instead.
            if (state == null) {
                MultiViewClipProcessor processor = multiViewSource.getMultiViewConfig();
                state = processor.createClipMatrix(multiViewSource.getScreenRatio(), multiViewSource.getMultiViewClipList().get(clipIndex));
            }

            secondaryCamera.setTransform(new Transform(state.getYaw(), state.getPitch(), state.getRoll(), state.getDistance(), state.getFov()));
        }
    }

    /**
     * Returns null when there are no clips, when sourceTime falls in none of them, or when the
     * fast path finds no interpolated state. Unlike the calculator, it applies no rotation.
     */
    public Transform getTransform(double sourceTime, boolean fullQuality) {
        MultiViewResult state;

        if (hasClips()) {
            int clipIndex = findClipIndex(sourceTime);
            if (clipIndex > -1) {
                if (fullQuality) {
                    state = primaryClipInfos.get(clipIndex).interpolate(sourceTime, true);
                    // The sampled state, possibly null, seeds the clip matrix. That matrix
                    // replaces a null sample, and later supplies fov and distance when a ratio
                    // converter is set.
                    if (state == null) {
                        TrackManager manager = primaryClipInfos.get(clipIndex);
                        // 获取合集片段的 Transform
                        state = manager.sample(sourceTime, true);
                        MultiViewClipProcessor processor = multiViewSource.getMultiViewConfig();
                        MultiViewResult dummyState = processor.createClipMatrixFrom(multiViewSource.getScreenRatio(), multiViewSource.getMultiViewClipList().get(clipIndex), state);
                        if (state == null) {
                            state = dummyState;
                        }

                        // state is reassigned, so the lambda needs a final copy.
                        if (ratioConverter != null) {
                            MultiViewResult sampledState = state;
                            state = new LazyKeyframe(() -> mergeRatio(sourceTime, sampledState, dummyState));
                        }
                    }
                } else {
                    state = primaryClipInfos.get(clipIndex).interpolate(sourceTime, true);
                    if (state == null) {
                        return null;
                    }
                }
            } else {
                return null;
            }
            return new Transform(state.getYaw(), state.getPitch(), state.getRoll(), state.getDistance(), state.getFov());
        }
        return null;
    }

    /**
     * Converts the track state and then overrides its fov and distance with those of the clip
     * matrix. A null conversion gives null.
     */
    private MultiViewResult mergeRatio(double sourceTime, MultiViewResult techParams, MultiViewResult ratioParams) {
        MultiViewResult result = ratioConverter.convert(sourceTime, techParams);
        if (result == null) {
            return null;
        }
        result.setFov(ratioParams.getFov());
        result.setDistance(ratioParams.getDistance());
        return result;
    }

    /**
     * Serves as the converter for primary tracks. With a ratio converter, the converted track
     * state keeps its angles and takes fov and distance from the clip matrix built from
     * techParams. A null conversion returns null.
     */
    private MultiViewResult computePrimaryTransform(MultiViewClipProcessor config, Sequence info, double sourceTime, MultiViewResult techParams) {
        MultiViewResult state = config.createClipMatrixFrom(multiViewSource.getScreenRatio(), info, techParams);
        if (ratioConverter != null) {
            MultiViewResult ratioParams = ratioConverter.convert(sourceTime, techParams);
            if (ratioParams == null) {
                return null;
            }
            ratioParams.setFov(state.getFov());
            ratioParams.setDistance(state.getDistance());
            return ratioParams;
        } else {
            state.setDistance(sourceTime);
        }
        return state;
    }

    /**
     * Like the primary version, except the clip matrix comes from the clip alone and ignores
     * techParams.
     */
    private MultiViewResult computeSecondaryTransform(MultiViewClipProcessor config, Sequence info, double sourceTime, MultiViewResult techParams) {
        MultiViewResult state = config.createClipMatrix(multiViewSource.getScreenRatio(), info);
        if (ratioConverter != null) {
            MultiViewResult ratioParams = ratioConverter.convert(sourceTime, techParams);
            if (ratioParams == null) {
                return null;
            }
            ratioParams.setFov(state.getFov());
            ratioParams.setDistance(state.getDistance());
            return ratioParams;
        } else {
            state.setDistance(sourceTime);
        }
        return state;
    }

    /**
     * With isCommonModel and built groups, clip 0's segments are used for any time. In dynamic
     * mode, null means nothing changed since the last call: segments are compared with equals, and
     * the out-of-range case by identity with emptySegment. A non-dynamic call clears lastRectInfo,
     * so the next dynamic call always reports.
     */
    public MultiViewRectInfo getRectInfo(double sourceTime, boolean dynamicCheck, boolean isCommonModel) {
        int clipIndex = findClipIndex(sourceTime);
        if (isCommonModel && hasClips() && clipGroups.size() > 0) {
            clipIndex = 0;
        }
        if (clipIndex > -1) {
            TimelineSegment rectInfo = findSegment(clipGroups.get(clipIndex), sourceTime);
            if (dynamicCheck) {
                if (lastRectInfo == null || !lastRectInfo.equals(rectInfo)) {
                    lastRectInfo = rectInfo;
                } else {
                    return null;
                }
            } else {
                lastRectInfo = null;
            }
            return new MultiViewRectInfo(
                    toRect(rectInfo.startRect),
                    toRect(rectInfo.endRect),
                    rectInfo.mode, rectInfo.looping, rectInfo.intensity);
        } else {
            if (dynamicCheck) {
                if (lastRectInfo == null || lastRectInfo != emptySegment) {
                    lastRectInfo = emptySegment;
                } else {
                    return null;
                }
            } else {
                lastRectInfo = null;
            }
            // Outside every clip the result has two empty rects, with 1 and false as the remaining
            // arguments.
            return new MultiViewRectInfo(new MultiViewRectInfo.Rect(), new MultiViewRectInfo.Rect(), 1, false);
        }
    }

    public boolean isInRange(double sourceTime) {
        return hasClips() && findClipIndex(sourceTime) > -1;
    }

    /**
     * False until isReady holds, so every lookup gated by it also needs a VR360 source with a clip
     * processor.
     */
    public boolean hasClips() {
        return isReady() && multiViewSource.getMultiViewClipList() != null && !multiViewSource.getMultiViewClipList().isEmpty();
    }

    /**
     * Ignored unless bound and ready. Groups are rebuilt before segments, and both are rebuilt
     * before the ratios are read.
     */
    public void updateClipList(double sourceTime, List<Sequence> updatedList) {
        if (multiViewSource != null && isReady()) {
            multiViewSource.setMultiViewClipList(updatedList);

            // 先更新轨迹
            refreshGroups();
            refreshSegments();

            primaryConfig.setScreenRatio(getPrimaryScreenRatio(sourceTime));
            primaryConfig.setConstraintRatio(getPrimaryScreenRatio(sourceTime));
            secondaryConfig.setScreenRatio(getSecondaryScreenRatio(sourceTime));
            secondaryConfig.setConstraintRatio(getSecondaryScreenRatio(sourceTime));

            refreshRatio(sourceTime);
        }
    }

    /**
     * Requires bind to have run, because the provider is used before the readiness check. Both
     * rebuilds read the screen ratio, so they must come after the set call.
     */
    public void updateScreenRatio(double sourceTime, int[] updatedRatio) {
        multiViewSource.setScreenRatio(updatedRatio);

        if (isReady()) {
            refreshSegments();
            refreshGroups();
            primaryConfig.setScreenRatio(getPrimaryScreenRatio(sourceTime));
            primaryConfig.setConstraintRatio(getPrimaryScreenRatio(sourceTime));
            secondaryConfig.setScreenRatio(getSecondaryScreenRatio(sourceTime));
            secondaryConfig.setConstraintRatio(getSecondaryScreenRatio(sourceTime));

            refreshRatio(sourceTime);
        }
    }

    /**
     * Necessary resources are all set.
     */
    public boolean isReady() {
        // Only a VR360 source with a clip processor counts as ready.
        return multiViewSource != null
                && multiViewSource.getFileType() == FileType.VR360
                && multiViewSource.getMultiViewConfig() != null;
    }

    /**
     * A clip with its own segments uses those alone, with no callback list. Otherwise the
     * provider's record and callback lists are combined. Tracks span the clip's start to end time,
     * the processor adjusts each record for this clip, and computePrimaryTransform converts the
     * states. An unbound renderer gives an empty list.
     */
    public final List<Track> buildPrimaryList(Sequence info) {
        if (multiViewSource != null) {
            MultiViewClipProcessor config = multiViewSource.getMultiViewConfig();
            List recordList = info.segments != null
                    ? info.segments
                    : multiViewSource.getRecordList();
            List callbackList = info.segments != null
                    ? null
                    : multiViewSource.getRecordCallbackList();

            return TimelineUtils.buildTracks(
                    ClipUtils.combineRecords(recordList, callbackList),
                    info.startTime, info.endTime,
                    multiViewSource.getSpeedFactor(),
                    multiViewSource.getScreenRatio(),
                    new Constraint(0.0F, 3.1415927F, 1.5707964F, 0.0F, 1.0F, 1.0F),
                    (record, screenRatio, viewpoint) -> config.applyToRecord(record, screenRatio, info),
                    (sourceTime, techParams) -> computePrimaryTransform(config, info, sourceTime, techParams)
            );
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Builds secondary tracks from the clip's pending segments only, with
     * computeSecondaryTransform as the converter.
     */
    public final List<Track> buildSecondaryList(Sequence info) {
        if (multiViewSource != null) {
            MultiViewClipProcessor config = multiViewSource.getMultiViewConfig();
            return TimelineUtils.buildTracks(
                    ClipUtils.combineRecords(info.pendingSegments, null),
                    info.startTime, info.endTime,
                    multiViewSource.getSpeedFactor(),
                    multiViewSource.getScreenRatio(),
                    new Constraint(0.0F, 3.1415927F, 1.5707964F, 0.0F, 1.0F, 1.0F),
                    (record, r, c) -> config.adjustRecord(record, r, info),
                    (sourceTime, techParams) -> computeSecondaryTransform(config, info, sourceTime, techParams)
            );
        } else {
            return new ArrayList<>();
        }
    }

}
