// Stand-in for the media SDK's timeline helpers (not served here): builds camera tracks from recorded segments and ranges.
// Keyframe times are source times (ms, as the callers' clip bounds); speedFactor is taken for the callers and does not change them.
package app.render.callback;

import com.melsatra.insta360.basemedia.model.viewconstraint.Constraint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import camera.track.EndpointTrack;
import camera.track.InterpolatedTrack;
import camera.track.MultiViewResult;
import camera.track.Track;
import media.track.Segment;
import media.track.SegmentFactory;
import media.track.TrackPoint;
import media.track.TrackRange;

public final class TimelineUtils {

    private TimelineUtils() {
    }

    /** Turns a bare state (time and weights only) at a source time into the full view state; may return null. */
    public interface TimelineConverter {
        MultiViewResult convert(double sourceTime, MultiViewResult techParams);
    }

    /** Adjusts a recorded segment to the screen ratio and constraint; may return null to drop it. */
    public interface RecordConverter {
        Segment convert(Segment record, int[] screenRatio, Constraint constraint);
    }

    /**
     * One track per record overlapping [startTime, endTime], ordered by start time. A segment gives an interpolated track through its
     * keyframes, eased by its interpolator; a range gives a track whose states come from the converter (bare states without one).
     * Disabled or empty segments are skipped.
     */
    public static List<Track> buildTracks(List<TrackPoint> records, double startTime, double endTime, double speedFactor,
                                          int[] screenRatio, Constraint constraint, RecordConverter recordConverter,
                                          TimelineConverter converter) {
        List<Track> tracks = new ArrayList<>();
        if (records == null) {
            return tracks;
        }
        for (TrackPoint record : records) {
            if (record instanceof Segment) {
                Segment segment = (Segment) record;
                if (recordConverter != null) {
                    segment = recordConverter.convert(segment, screenRatio, constraint);
                }
                if (segment == null || !segment.enabled || segment.points == null || segment.points.isEmpty()
                        || !overlaps(segment.getStartPoint(), segment.getEndPoint(), startTime, endTime)) {
                    continue;
                }
                InterpolatedTrack track = new InterpolatedTrack();
                track.interpolator = segment.getInterpolator();
                track.preferSlerp = true;
                List<MultiViewResult> points = new ArrayList<>(segment.points);
                points.sort(Comparator.comparingDouble(MultiViewResult::getTime));
                for (MultiViewResult point : points) {
                    track.add(point);
                }
                tracks.add(track);
            } else if (record instanceof TrackRange) {
                MultiViewResult first = record.getStartPoint();
                MultiViewResult last = record.getEndPoint();
                if (!overlaps(first, last, startTime, endTime)) {
                    continue;
                }
                double from = Math.max(first.getTime(), startTime);
                double to = Math.min(last.getTime(), endTime);
                tracks.add(new ConvertedTrack(new EndpointTrack(new SegmentFactory((TrackRange) record), from, to), converter));
            }
        }
        tracks.sort(Comparator.comparingDouble(track -> track.first().getTime()));
        return tracks;
    }

    private static boolean overlaps(MultiViewResult first, MultiViewResult last, double startTime, double endTime) {
        return first != null && last != null && last.getTime() >= startTime && first.getTime() <= endTime;
    }

    /** A range track whose sampled states pass through the converter; its ends keep the bare states (only their times are read). */
    private static final class ConvertedTrack implements Track {
        private final Track source;
        private final TimelineConverter converter;

        ConvertedTrack(Track source, TimelineConverter converter) {
            this.source = source;
            this.converter = converter;
        }

        @Override
        public void removeLast() {
            source.removeLast();
        }

        @Override
        public MultiViewResult last() {
            return source.last();
        }

        @Override
        public MultiViewResult pointAt(double time) {
            MultiViewResult bare = source.pointAt(time);
            return converter == null || bare == null ? bare : converter.convert(time, bare);
        }

        @Override
        public void add(MultiViewResult newKF) {
            source.add(newKF);
        }

        @Override
        public MultiViewResult first() {
            return source.first();
        }
    }
}
