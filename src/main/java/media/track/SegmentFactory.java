/*
 * Creates keyframes that carry a given time together with the start and end weights of the range
 * held by this factory. The range is fixed at construction, and its weights are read on each call.
 */
package media.track;

import camera.track.MultiViewResult;

/**
 * 轨道元素生成工厂
 */
public class SegmentFactory implements Marker2 {
    /**
     * 轨道范围
     */
    public final TrackRange range;

    public SegmentFactory(TrackRange range) {
        this.range = range;
    }

    public MultiViewResult createPoint(double start) {
        MultiViewResult startPoint = new MultiViewResult();
        startPoint.time = start;
        TrackRange range = this.range;
        startPoint.startWeight = range.startWeight;
        startPoint.endWeight = range.endWeight;
        return startPoint;
    }
}
