/*
 * Turns recorded camera keyframes into render Transforms for one record source. setRecordSource
 * stores the source and converter and rebuilds the TrackManager's tracks through buildRecords, and
 * updateConstraint rebuilds them the same way after changing the constraint. getTransform asks the
 * TrackManager for a state at a source time, can fall back to a default built from config, and
 * passes the result through rotateIfNeeded. config must be set before any transform or default
 * state is built, because both read it without a null check.
 */
package app.preview.multiview;

import camera.track.LazyKeyframe;
import camera.track.Track;
import camera.track.TrackManager;
import camera.track.MultiViewResult;

import app.render.callback.ClipUtils;
import app.render.callback.TimelineUtils;
import app.render.callback.TimelineUtils.TimelineConverter;
import app.media.view.config.RecordSource;
import app.media.view.config.ViewConstraintProvider;

import com.melsatra.graphicpath.render.engine.Transform;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import com.melsatra.insta360.basemedia.log.MediaLogger;
import com.melsatra.insta360.basemedia.model.viewconstraint.Constraint;

import java.util.ArrayList;
import java.util.List;

public class CameraTransformCalculator {
    public static final MediaLogger LOGGER = MediaLogger.getLogger(CameraTransformCalculator.class);

    public RecordSource recordSource;
    public ViewConstraintProvider config;
    public TimelineConverter converter;

    public TrackManager cache = new TrackManager();

    /**
     * Uses rollOffset, which createDefaultState sets to 0, in the roll slot of the Transform.
     */
    public Transform getDefaultTransform() {
        MultiViewResult state = createDefaultState();
        return rotateIfNeeded(new Transform(state.yaw, state.pitch, state.rollOffset, state.distance, state.fov));
    }

    /**
     * In full quality the order is interpolation, then sampling, then the default state, so a
     * state is always found. Otherwise only an interpolated state is used, and null means there is
     * none at sourceTime.
     */
    public Transform getTransform(double sourceTime, boolean fullQuality, boolean syncIMU) {
        MultiViewResult state;
        if (fullQuality) {
            state = cache.interpolate(sourceTime, syncIMU);
            if (state == null) {
                state = cache.sample(sourceTime, syncIMU);

                if (state == null) {
                    state = createDefaultState();
                }

                // state is reassigned, so the lambda captures a final copy. The LazyKeyframe wraps
                // the converter call on the sampled or default state, and it is used only when a
                // converter is set.
                if (converter != null) {
                    MultiViewResult sampledState = state;
                    state = new LazyKeyframe(() -> convertState(sourceTime, sampledState));
                }
            }
        } else {
            state = cache.interpolate(sourceTime, syncIMU);
            if (state == null) {
                return null;
            }
        }

        return rotateIfNeeded(new Transform(state.getYaw(), state.getPitch(), state.getRoll(), state.getDistance(), state.getFov()));
    }

    public void setConfig(ViewConstraintProvider config) {
        // 注入约束信息
        this.config = config;
    }

    public void setRecordSource(RecordSource recordSource, TimelineConverter converter) {
        // 构建相机状态列表
        this.recordSource = recordSource;
        this.converter = converter;
        // Tracks are rebuilt even when converter is null, and buildRecords then hands that null on
        // to TimelineUtils.
        this.cache.setTracks(buildRecords(converter));
    }

    public void updateConstraint(Constraint constraint) {
        // Ignored until setRecordSource has supplied both a source and a converter.
        if (recordSource != null && converter != null) {
            recordSource.setConstraint(constraint);
            this.cache.setTracks(buildRecords(converter));
        }
    }

    public final MultiViewResult createDefaultState() {
        MultiViewResult state = new MultiViewResult();
        state.fov = config.getConstraint().getDefaultFov();
        state.distance = config.getConstraint().getDefaultDistance();

        // An identity quaternion, so yaw, pitch and roll all come out as zero; rollOffset is
        // zeroed separately.
        Quaternionf q = new Quaternionf();
        Vector3f euler = q.getEulerAnglesYXZ(new Vector3f());
        state.yaw = euler.y;
        state.roll = euler.z;
        state.pitch = euler.x;
        state.rollOffset = 0;
        return state;
    }

    /**
     * Example: clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3) gives 0. If min exceeds max, the result
     * is max.
     */
    public static double clamp(double input, double min, double max) {
        return Math.min(Math.max(input, min), max);
    }

    private MultiViewResult convertState(double sourceTime, MultiViewResult state) {
        return converter.convert(sourceTime, state);
    }

    /**
     * A null input is logged and returned as null. Rotation applies only when config enables it,
     * using its degree, file type and constraint ratio.
     */
    public final Transform rotateIfNeeded(Transform input) {
        if (input == null) {
            LOGGER.e("rotateTransformIfNeeded, but transform is null");
            return null;
        }

        if (config.isRotateEnabled()) {
            return ClipUtils.rotateTransform(
                    input, config.getRotateDegree(), config.getFileType(), config.getConstraintRatio()
            );
        }
        return input;
    }

    public final List<Track> buildRecords(TimelineConverter converter) {
        // With no source, or with a source that has neither record list nor callback list data,
        // the tracks become an empty list. Otherwise both lists are combined and cut to the trim
        // range at the source's speed.
        if (recordSource != null && (recordSource.containsRecordListData() || recordSource.containsRecordCallbackListData())) {
            return TimelineUtils.buildTracks(
                    ClipUtils.combineRecords(recordSource.getRecordList(), recordSource.getRecordCallbackList()),
                    recordSource.getTrimStart(), recordSource.getTrimEnd(),
                    recordSource.getSpeedFactor(),
                    recordSource.getScreenRatio(), recordSource.getConstraint(),
                    recordSource.getRecordConverter(), converter
            );
        } else {
            return new ArrayList<>();
        }
    }

}
