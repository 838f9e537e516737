/*
 * Describes one track range by its start and end times plus start and end weights, and always
 * reports the viewfinder mode. Its keyframes are not stored: getPoints builds two new points, one
 * at start and one at end, and each carries both weights. The start and end point getters each
 * read from a freshly built list on every call.
 */
package media.track;

import com.melsatra.insta360.basemedia.log.MediaLogger;

import camera.track.MultiViewResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨道的一个片段
 *
 * @see Segment
 */
public class TrackRange implements TrackPoint {

    static {
        MediaLogger.getLogger(TrackRange.class.getSimpleName());
    }

    /**
     * 起始值
     */
    public double start;
    /**
     * 结束值
     */
    public double end;
    /**
     * 起始权重
     */
    public float startWeight;
    /**
     * 结束权重
     */
    public float endWeight;

    /**
     * 此轨道范围的起止关键帧
     */
    public final List<MultiViewResult> getPoints() {
        // A fresh list and fresh points are made on each call, so changing a returned point does
        // not alter this range; set start, end or the weights instead.
        List<MultiViewResult> points = new ArrayList<>();
        MultiViewResult startPoint = new MultiViewResult();
        startPoint.time = start;
        startPoint.startWeight = startWeight;
        startPoint.endWeight = endWeight;
        points.add(startPoint);

        MultiViewResult endPoint = new MultiViewResult();
        endPoint.time = end;
        endPoint.startWeight = startWeight;
        endPoint.endWeight = endWeight;
        points.add(endPoint);
        return points;
    }

    @Override
    public TrackMode getMode() {
        return TrackMode.VIEWFINDER;
    }

    @Override
    public MultiViewResult getEndPoint() {
        List<MultiViewResult> points = getPoints();
        return points.get(points.size() - 1);
    }

    @Override
    public MultiViewResult getStartPoint() {
        return getPoints().get(0);
    }
}
