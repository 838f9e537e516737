/*
 * Exposes a span of an existing Marker2 as a track: each query creates a fresh point from the
 * source at the requested, start or end time, and add and removeLast leave the track unchanged.
 */
package camera.track;

import media.track.Marker2;
import media.track.SegmentFactory;

public class EndpointTrack implements Track {

    public transient Marker2 source;
    public transient double startTime;
    public transient double endTime;

    public EndpointTrack(Marker2 source, double startTime, double endTime) {
        super();
        this.source = source;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void removeLast() {
        // no-op
    }

    @Override
    public MultiViewResult last() {
        // The cast requires source to implement SegmentFactory, or this throws ClassCastException.
        return ((SegmentFactory)source).createPoint(endTime);
    }

    @Override
    public MultiViewResult pointAt(double time) {
        return ((SegmentFactory)source).createPoint(time);
    }

    @Override
    public void add(MultiViewResult newKF) {
        // no-op

    }

    @Override
    public MultiViewResult first() {
        return ((SegmentFactory)source).createPoint(startTime);
    }

}
