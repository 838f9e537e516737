/*
 * Builds the clip descriptions used by the previewer and exporter: audio clips,
 * whole-background-music clips, and image or video source clips. For video, createSourceClip first
 * computes the play bounds with computeClipBounds. It then calls buildScaledClipList, which turns
 * sorted speed sections into a list of time scales, fills gaps at base speed and splits the list
 * at the trim points. buildScaledClipList reaches its time-scale objects only through
 * TimeScaleMapper, so the same splitting logic serves the previewer's ClipTimeScale and the
 * exporter's time-scale type.
 */
package app.render.callback;

import media.track.SpeedSection;

import androidx.annotation.NonNull;

import com.melsatra.arvbmg.exporter.ExporterAudioClip;
import com.melsatra.arvbmg.previewer.BMGPreviewerSource;
import com.melsatra.arvbmg.previewer.BMGSourceClip;
import com.melsatra.insta360.basemedia.log.MediaLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SourceClipBuilder {
    /**
     * Shared by the class; within it, only createEntireBgmClip writes to it.
     */
    public static MediaLogger logger = MediaLogger.getLogger(SourceClipBuilder.class);

    /**
     * Lets buildScaledClipList create and read back time-scale objects of any type as plain
     * Object. An implementation's getters must accept every object its createTimeScale returns,
     * because split pieces are rebuilt from the values those getters read.
     */
    public interface TimeScaleMapper {
        Object createTimeScale(double startTimeMs, double endTimeMs, double scale, boolean singleFrame, Boolean isSmoothSpeedChange, Double isFreezeFrame);

        double getEndTimeMs(Object timeScale);

        double getFactor(Object timeScale);

        double getRepeatToFps2(Object timeScale);

        double getStartTimeMs(Object timeScale);

        boolean isMotionBlur2(Object timeScale);
    }

    // Builds time scales covering the whole clip, then splits them at the trim start and end.
    public static List<Object> buildScaledClipList(double clipTotalTimeMs, List<SpeedSection> sectionList, double baseScale, double startTimeMs, double endTimeMs, boolean isTrimed, @NonNull TimeScaleMapper timeScaleCallback) {
        // Sorting by SpeedSection's natural order reorders the list passed in, which is why
        // createSourceClip hands over a copy.
        Collections.sort(sectionList);
        ArrayList arrayList = new ArrayList();
        double currentPosition = 0.0d;
        if (sectionList != null && sectionList.size() != 0) {
            for (int index = 0; index < sectionList.size(); index++) {
                SpeedSection section = sectionList.get(index);
                // A filler piece at base speed is added only when there is a positive gap before
                // the section; a section starting at or before the previous end adds none. For
                // example, a total of 10000, baseScale 1 and one section 2000–4000 at speed 2 give
                // [0,2000] factor 1, [2000,4000] factor 0.5 and, after the loop, [4000,10000]
                // factor 1.
                if (section.startTime > currentPosition) {
                    arrayList.add(timeScaleCallback.createTimeScale(currentPosition, section.startTime, 1.0d / baseScale, false, null, null));
                }
                // The factor is the reciprocal of the speed; passing false and null leaves
                // repeatToFps at 0.0 in the exporter mappers.
                arrayList.add(timeScaleCallback.createTimeScale(section.startTime, section.endTime, 1.0d / section.speed, section.motionBlur, false, null));
                currentPosition = section.endTime;
            }
            if (currentPosition < clipTotalTimeMs) {
                arrayList.add(timeScaleCallback.createTimeScale(currentPosition, clipTotalTimeMs, 1.0d / baseScale, false, null, null));
            }
        } else {
            arrayList.add(timeScaleCallback.createTimeScale(0.0d, clipTotalTimeMs, 1.0d / baseScale, false, null, null));
        }
        // Out-of-range bounds fall back to the whole clip: a start below 0 or past the total
        // becomes 0, and an end outside that range becomes the total.
        double rangeStart = startTimeMs;
        if (rangeStart < 0.0d || rangeStart > clipTotalTimeMs) {
            rangeStart = 0.0d;
        }
        double rangeEnd = endTimeMs;
        if (rangeEnd < 0.0d || rangeEnd > clipTotalTimeMs) {
            rangeEnd = clipTotalTimeMs;
        }
        ArrayList arrayList2 = new ArrayList();
        // Each piece that strictly contains a bound is cut there and keeps its factor, motion blur
        // flag and repeat value. Continuing the example with bounds 3000 and 8000, [2000,4000]
        // becomes [2000,3000] and [3000,4000], and [4000,10000] becomes [4000,8000] and
        // [8000,10000].
        for (int index = 0; index < arrayList.size(); index++) {
            Object timeScale = arrayList.get(index);
            if (timeScaleCallback.getStartTimeMs(timeScale) < rangeStart && rangeStart < timeScaleCallback.getEndTimeMs(timeScale)) {
                // The repeat value goes back as the sixth argument with a null fifth one, so the
                // exporter mappers store that value rather than 0.0.
                arrayList2.add(timeScaleCallback.createTimeScale(timeScaleCallback.getStartTimeMs(timeScale), rangeStart, timeScaleCallback.getFactor(timeScale), timeScaleCallback.isMotionBlur2(timeScale), null, Double.valueOf(timeScaleCallback.getRepeatToFps2(timeScale))));
                // A piece that holds both bounds is cut into three.
                if (timeScaleCallback.getStartTimeMs(timeScale) < rangeEnd && rangeEnd < timeScaleCallback.getEndTimeMs(timeScale)) {
                    arrayList2.add(timeScaleCallback.createTimeScale(rangeStart, rangeEnd, timeScaleCallback.getFactor(timeScale), timeScaleCallback.isMotionBlur2(timeScale), null, Double.valueOf(timeScaleCallback.getRepeatToFps2(timeScale))));
                    arrayList2.add(timeScaleCallback.createTimeScale(rangeEnd, timeScaleCallback.getEndTimeMs(timeScale), timeScaleCallback.getFactor(timeScale), timeScaleCallback.isMotionBlur2(timeScale), null, Double.valueOf(timeScaleCallback.getRepeatToFps2(timeScale))));
                } else {
                    arrayList2.add(timeScaleCallback.createTimeScale(rangeStart, timeScaleCallback.getEndTimeMs(timeScale), timeScaleCallback.getFactor(timeScale), timeScaleCallback.isMotionBlur2(timeScale), null, Double.valueOf(timeScaleCallback.getRepeatToFps2(timeScale))));
                }
            } else if (timeScaleCallback.getStartTimeMs(timeScale) < rangeEnd && rangeEnd < timeScaleCallback.getEndTimeMs(timeScale)) {
                arrayList2.add(timeScaleCallback.createTimeScale(timeScaleCallback.getStartTimeMs(timeScale), rangeEnd, timeScaleCallback.getFactor(timeScale), timeScaleCallback.isMotionBlur2(timeScale), null, Double.valueOf(timeScaleCallback.getRepeatToFps2(timeScale))));
                arrayList2.add(timeScaleCallback.createTimeScale(rangeEnd, timeScaleCallback.getEndTimeMs(timeScale), timeScaleCallback.getFactor(timeScale), timeScaleCallback.isMotionBlur2(timeScale), null, Double.valueOf(timeScaleCallback.getRepeatToFps2(timeScale))));
            } else {
                // Pieces that touch a bound only at their edge, or lie clear of both bounds, are
                // kept as the same object.
                arrayList2.add(timeScale);
            }
        }
        // Trimming drops pieces that lie wholly outside the raw startTimeMs and endTimeMs
        // arguments, not the clamped bounds. In the example, [2000,3000] and [8000,10000] go,
        // leaving [3000,4000] and [4000,8000]; without trimming every piece is kept.
        if (isTrimed) {
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (timeScaleCallback.getStartTimeMs(next) >= endTimeMs || timeScaleCallback.getEndTimeMs(next) <= startTimeMs) {
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // walking the list.
                    it.remove();
                }
            }
        }
        return arrayList2;
    }

    public static ExporterAudioClip createAudioClip(String filePath, float volume, long entireBgmDuration, long[] timeRange, boolean isRepeat) {
        // A negative start becomes 0, and an end of 0 gives a duration of 0; otherwise the
        // duration is end minus start. For example, {500, 3000} gives start 500 and duration 2500,
        // and {-100, 3000} gives start 0 and duration 3000.
        long startTime = timeRange[0] < 0 ? 0L : timeRange[0];
        long duration = timeRange[1] == 0 ? 0L : timeRange[1] - startTime;
        return new ExporterAudioClip(filePath, volume, isRepeat, entireBgmDuration, duration, startTime);
    }

    public static BMGPreviewerSource.EntireBgmSourceClip createEntireBgmClip(String filePath, long duration, double offSet) {
        double bgmStartTimeMs = offSet;
        // An offset at or past the duration is logged and replaced with 0, so an offset of 5000 on
        // a 4000 ms track starts at 0.
        if (bgmStartTimeMs >= duration) {
            logger.e("prepareEntireBgmSourceClip, but bgmStartTime > bgmDuration, reset bgmStartTime to 0");
            bgmStartTimeMs = 0.0d;
        }
        return new BMGPreviewerSource.EntireBgmSourceClip(filePath, bgmStartTimeMs, (double) duration, (double) duration);
    }

    public static BMGSourceClip createSourceClip(String[] paths, boolean isVideo, double startTime, double endTime, boolean isReverse, float volume,
            List<SpeedSection> speedSections, double originalSpeed, double trimStartTimeMs, double trimEndTimeMs, long clipTimeLength,
            float playSpeed, long[] fadeTimeArr, boolean isTrimed, int trackLevel, int trackType) {

        // The bounds are computed before the image branch because image clips also use the trimmed
        // end.
        double[] timePoints = computeClipBounds(endTime, trimStartTimeMs, trimEndTimeMs, isTrimed);

        double startTimeMs = timePoints[0];
        double endTimeMs = timePoints[1];

        if (!isVideo) {
            // Images use only paths[0], so paths must hold at least one entry here.
            return new BMGPreviewerSource.ImageSourceClip(paths[0], endTimeMs, startTime, clipTimeLength, fadeTimeArr);
        }

        // The clip's endTime serves as the total length the time scales must cover; the raw trim
        // values are passed in and clamped inside.
        List<Object> sectionList = buildScaledClipList(endTime, new ArrayList(speedSections), originalSpeed, trimStartTimeMs, trimEndTimeMs, isTrimed, new TimeScaleMapper() {
                @Override
                public Object createTimeScale(double startTimeMs, double endTimeMs, double scale, boolean singleFrame, Boolean repeatToFps, Double isFreezeFrame) {
                    // The fourth argument is true only when 16 × scale ≤ 1. Scale 0.05 gives 0.8,
                    // which is true; scale 0.125 gives 2.0, which is false. The flag, repeat and
                    // freeze arguments are ignored, and 30 is passed every time.
                    return new BMGPreviewerSource.ClipTimeScale(startTimeMs, endTimeMs, scale, 16.0d * scale <= 1.0d, 30);
                }

                @Override
                public boolean isMotionBlur2(Object timeScale) {
                    // Always false, matching createTimeScale above, which ignores that flag
                    // anyway.
                    return false;
                }

                @Override
                public double getRepeatToFps2(Object timeScale) {
                    return ((BMGPreviewerSource.ClipTimeScale) timeScale).getRepeatToFps();
                }

                @Override
                public double getFactor(Object timeScale) {
                    return ((BMGPreviewerSource.ClipTimeScale) timeScale).getScale();
                }

                @Override
                public double getEndTimeMs(Object timeScale) {
                    return ((BMGPreviewerSource.ClipTimeScale) timeScale).getEndTimeInSrc();
                }

                @Override
                public double getStartTimeMs(Object timeScale) {
                    return ((BMGPreviewerSource.ClipTimeScale) timeScale).getStartTimeInSrc();
                }
            });

        // The Object list is copied into a typed array, and each element is cast back to the
        // ClipTimeScale created by the mapper above.
        BMGPreviewerSource.ClipTimeScale[] timeScalesArray = new BMGPreviewerSource.ClipTimeScale[sectionList.size()];
        for (int index = 0; index < sectionList.size(); index++) {
            timeScalesArray[index] = (BMGPreviewerSource.ClipTimeScale) sectionList.get(index);
        }

        // The rate is passed as 1 / playSpeed, so a playSpeed of 2 gives 0.5.
        return new BMGPreviewerSource.FileSourceClip(Arrays.asList(paths), startTimeMs, endTimeMs,
            endTime, 1.0f / playSpeed, isReverse, timeScalesArray,
            clipTimeLength, 0.0d, volume, 0.0d, 0.0d,
            fadeTimeArr, 0.8f, 2.0f, startTime, trackLevel, trackType);
    }


    /**
     * Each trim value is used only when trimmed is set and that value lies in [0, endTimeMs];
     * otherwise the bound is 0 or endTimeMs. For example, endTimeMs 10000 with trims 3000 and
     * 12000 gives {3000, 10000}.
     */
    public static double[] computeClipBounds(double endTimeMs, double trimStartTimeMs, double trimEndTimeMs, boolean trimed) {
        double finalStartTimeMs = 0.0d;
        if (trimed && trimStartTimeMs >= 0.0d && trimStartTimeMs <= endTimeMs) {
            finalStartTimeMs = trimStartTimeMs;
        }
        double finalEndTimeMs = endTimeMs;
        if (trimed && trimEndTimeMs >= 0.0d && trimEndTimeMs <= endTimeMs) {
            finalEndTimeMs = trimEndTimeMs;
        }
        return new double[]{finalStartTimeMs, finalEndTimeMs};
    }

}
