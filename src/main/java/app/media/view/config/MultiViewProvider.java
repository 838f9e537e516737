/*
 * Declares what a multi-view source must supply: a screen ratio, lists of clip sequences, records
 * and record callback ranges, a sub-camera facing, a file type, a speed factor and a clip
 * processor. The nested MultiViewClipProcessor turns a screen ratio plus one Sequence into a
 * MultiViewResult, an adjusted Segment, or a list of TimelineSegments. TimelineSegment and
 * NormalizedRect are plain public-field holders compared field by field.
 */
package app.media.view.config;

import camera.track.MultiViewResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melsatra.insta360.basemedia.model.FileType;

import java.util.List;
import java.util.Objects;

import media.track.Segment;
import media.track.Sequence;
import media.track.TrackRange;

/**
 * 多视角视图提供者接口。
 * <p>
 * 用于提供多视角视频处理的配置信息，包括子相机朝向、视图比例、多视角配置等。
 * </p>
 */
public interface MultiViewProvider {

    MultiViewClipProcessor getMultiViewConfig();

    int[] getScreenRatio();

    void setScreenRatio(int[] ratio);

    void setMultiViewClipList(List<Sequence> multiViewClipList);

    List<Sequence> getMultiViewClipList();

    int getSubCameraFacing();

    FileType getFileType();

    double getSpeedFactor();

    List<Segment> getRecordList();

    void setRecordList(List<Segment> recordList);

    void setRecordCallbackList(List<TrackRange> recordCallbackList);

    List<TrackRange> getRecordCallbackList();

    /**
     * The defaults span 0 to 1 on both axes, so a new instance covers the whole normalized area.
     */
    class NormalizedRect {
        public float startX = 0f;
        public float startY = 0f;
        public float endX = 1.0f;
        public float endY = 1.0f;

        /**
         * Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The exact-class check means a subclass instance never equals a NormalizedRect.
            if (o == null || NormalizedRect.class != o.getClass()) return false;

            NormalizedRect that = (NormalizedRect) o;

            if (Float.compare(that.startX, startX) != 0) return false;
            if (Float.compare(that.startY, startY) != 0) return false;
            if (Float.compare(that.endX, endX) != 0) return false;
            return Float.compare(that.endY, endY) == 0;
        }
    }

    class TimelineSegment {
        public long startTime;
        public NormalizedRect startRect;
        public NormalizedRect endRect;
        public int mode;
        public boolean looping;
        public float intensity;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || TimelineSegment.class != o.getClass()) return false;

            TimelineSegment that = (TimelineSegment) o;

            if (startTime != that.startTime) return false;
            if (Float.compare(that.intensity, intensity) != 0) return false;
            if (mode != that.mode) return false;
            if (looping != that.looping) return false;
            // Objects.equals lets either rect be null: two null rects are equal, and null against
            // non-null is not.
            if (!Objects.equals(startRect, that.startRect)) return false;
            return Objects.equals(endRect, that.endRect);
        }
    }

    interface MultiViewClipProcessor {
        MultiViewResult createClipMatrix(@NonNull int[] screenRatio,
                                         @NonNull Sequence multiViewClip);

        /**
         * lastMultiViewResult may be null, so implementations must handle a first call with no
         * previous result.
         */
        MultiViewResult createClipMatrixFrom(@NonNull int[] screenRatio,
                                             @NonNull Sequence multiViewClip,
                                             @Nullable MultiViewResult lastMultiViewResult);

        Segment applyToRecord(@NonNull Segment record,
                                             @NonNull int[] screenRatio,
                                             @NonNull Sequence multiViewClip);

        Segment adjustRecord(@NonNull Segment record,
                                              @NonNull int[] screenRatio,
                                              @NonNull Sequence multiViewClip);

        /**
         * Returns one TimelineSegment per time span, each with start and end rects in normalized
         * coordinates.
         */
        List<TimelineSegment> buildCropRects(@NonNull int[] screenRatio,
                                                 @NonNull Sequence multiViewClip);
    }


}
