/*
 * Represents one track segment: an ordered list of keyframes plus display flags, a repeat count,
 * rotation, opacity and an interpolator. The start and end keyframes are the first and last
 * entries of the list, and the average of their times is the midpoint used for ordering. The
 * interpolator is built lazily from its stored name when the instance is absent. equals, hashCode
 * and clone all call getInterpolator, so a missing instance is filled in before it is compared,
 * hashed or copied.
 */
package media.track;

import media.interpolator.BezierInterpolator;
import media.interpolator.EaseInterpolator;
import media.interpolator.Interpolator2;
import media.interpolator.InterpolatorType;
import media.interpolator.LinearInterpolator2;
import media.interpolator.SpringInterpolator;
import media.interpolator.StepInterpolator;
import camera.track.MultiViewResult;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 轨道段
 */
public class Segment implements TrackPoint, Comparable, Cloneable {

    /**
     * 判断是否可用
     */
    public boolean enabled = true;

    /**
     * 当前段索引
     */
    public int index;

    /**
     * 当前段所属模式
     */
    public TrackMode mode;
    /**
     * 当前段所属轨道的序号
     */
    public int[] indices;

    /**
     * 当前段的名称
     */
    public String label;

    /**
     * 当前段包含的关键帧
     */
    public List<MultiViewResult> points;

    /**
     * 此段是否可见
     */
    public boolean visible = true;

    /**
     * 是否锁定
     */
    public boolean locked = true;

    /**
     * 插值器名称
     */
    public String interpolatorName;
    /**
     * 插值器(非持久化字段)
     */
    public transient Interpolator2 interpolator;

    /**
     * 旋转角度
     */
    public float rotation = 0;

    /**
     * 透明度
     */
    public float opacity = 0;

    /**
     * 重复
     */
    public int repeat = 0;

    /**
     * Every argument passes through its setter. Rotation and opacity are always reset to 0 and
     * locked keeps its default of true, so clone must restore those three afterwards. A null
     * interpolator becomes a linear one.
     */
    public Segment(int index, TrackMode mode, int[] indices, String label, List<MultiViewResult> points, @Nullable Interpolator2 interpolator, boolean enabled, boolean visible, int repeat) {
        setIndex(index);
        setMode(mode);
        setIndices(indices);
        setLabel(label);
        setPoints(points);
        setInterpolator(interpolator);
        setEnabled(enabled);
        setVisible(visible);
        setRepeat(repeat);
        setRotation(0);
        setOpacity(0);
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // An argument that is not a Segment makes this cast throw ClassCastException.
        Segment segment = (Segment) o;
        if (segment == null) {
            return 0;
        }
        // Segments are ordered by their midpoints, compared as doubles.
        return Double.compare(getMidValue(), segment.getMidValue());
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public TrackMode getMode() {
        return mode;
    }

    public void setMode(TrackMode mode) {
        this.mode = mode;
    }

    /**
     * Averages the times of the first and last keyframes, counting a missing point as -1. For
     * example, keyframes at 2.0 and 6.0 give 4.0, a single keyframe at 3.0 gives 3.0, and an empty
     * list gives -1.
     */
    public double getMidValue() {
        MultiViewResult startPoint = getStartPoint();
        double start = startPoint != null ? startPoint.getTime() : -1;

        MultiViewResult endPoint = getEndPoint();
        double end = endPoint != null ? endPoint.getTime() : -1;
        return (start + end) / 2;
    }

    public void setIndices(int[] indices) {
        this.indices = indices;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /**
     * 插值器，未设置时按类型序号创建
     */
    public Interpolator2 getInterpolator() {
        // The field is transient and may be null when only interpolatorName is set. In that case
        // the ordinal of the named type picks the class. The result is cached, so later calls
        // return the same instance.
        if (interpolator == null) {
            Interpolator2 interpolator2;
            int ordinal = InterpolatorType.fromName(interpolatorName).ordinal();
            switch (ordinal) {
                case 0:
                    interpolator2 = new LinearInterpolator2();
                    break;
                case 1:
                    interpolator2 = new StepInterpolator();
                    break;
                case 2:
                    interpolator2 = new EaseInterpolator();
                    break;
                case 3:
                    interpolator2 = new BezierInterpolator();
                    break;
                case 4:
                    interpolator2 = new SpringInterpolator();
                    break;
                // Any ordinal past 4 falls back to linear, the same as ordinal 0.
                default:
                    interpolator2 = new LinearInterpolator2();
                    break;
            }
            this.interpolator = interpolator2;
        }
        return interpolator;
    }

    public void setInterpolator(@NonNull Interpolator2 interpolator) {
        // Null is accepted here and replaced by a linear interpolator. The name is then read from
        // whichever instance is stored, which keeps interpolatorName in step with interpolator.
        if (interpolator == null) {
            interpolator = new LinearInterpolator2();
        }
        this.interpolator = interpolator;
        interpolatorName = interpolator.getName();
    }

    @Override
    public MultiViewResult getEndPoint() {
        // Returns null on an empty list; a null points list throws NullPointerException here.
        return points.size() > 0 ? points.get(points.size() - 1) : null;
    }

    @Override
    public MultiViewResult getStartPoint() {
        return points.size() > 0 ? points.get(0) : null;
    }

    public void setPoints(List<MultiViewResult> points) {
        this.points = points;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public Segment clone() {
        // Clones each keyframe from a snapshot of the list, so the copy gets its own list of
        // cloned points. The indices array and the interpolator instance are passed as the same
        // references.
        List<MultiViewResult> points = new ArrayList<>();
        for (MultiViewResult point : new ArrayList<>(this.points)) {
            points.add(point.clone());
        }
        Segment segment = new Segment(index, mode, indices, label, points, getInterpolator(), enabled, visible, repeat);
        // The constructor does not take locked and it zeroes rotation and opacity, so these three
        // values are restored here.
        segment.locked = locked;
        segment.setRotation(rotation);
        segment.setOpacity(opacity);
        return segment;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;

        if (object == null || Segment.class != object.getClass()) {
            return false;
        }
        Segment segment = (Segment) object;
        // Both interpolators are materialized first, so an unset one is compared as the instance
        // its name would build.
        this.getInterpolator();
        segment.getInterpolator();

        // The chain yields false as soon as any field differs and true only when every listed
        // field matches, including locked, which hashCode leaves out.
        return index != segment.index ||
                mode != segment.mode||
                !Arrays.equals(indices, segment.indices)||
                !Objects.equals(label, segment.label)||
                !Objects.equals(points, segment.points)||
                !Objects.equals(interpolatorName, segment.interpolatorName) ||
                !Objects.equals(interpolator, segment.interpolator) ||
                enabled != segment.enabled ||
                locked != segment.locked ||
                visible != segment.visible ||
                repeat != segment.repeat ||
                rotation != segment.rotation ||
                opacity != segment.opacity ? false : true;
    }

    @Override
    public int hashCode() {
        // Materializes the interpolator before hashing, matching what equals compares.
        Interpolator2 interpolator = getInterpolator();
        return Objects.hash(index, mode, Arrays.hashCode(indices), label, points, interpolatorName, interpolator, enabled, visible, repeat, rotation, opacity);
    }
}
