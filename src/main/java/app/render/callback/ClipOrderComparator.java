/*
 * Orders TrackPoint objects by start time and breaks ties by end time, reducing each time
 * difference to its sign so only -1, 0 or 1 is returned.
 */
package app.render.callback;

import media.track.TrackPoint;

import java.util.Comparator;

public final class ClipOrderComparator implements Comparator {
    @Override
    public int compare(Object first, Object other) {
        TrackPoint trackPoint1 = (TrackPoint) first;
        TrackPoint trackPoint2 = (TrackPoint) other;
        double startDiff = trackPoint1.getStartPoint().getTime() - trackPoint2.getStartPoint().getTime();
        if (startDiff > 0.0d) {
            return 1;
        }
        if (startDiff < 0.0d) {
            return -1;
        }
        // Reached when the start difference is zero or NaN; starts 5.0 and 5.0 with ends 9.0 and
        // 7.0 give 1.
        double endDiff = trackPoint1.getEndPoint().getTime() - trackPoint2.getEndPoint().getTime();
        if (endDiff > 0.0d) {
            return 1;
        }
        return endDiff < 0.0d ? -1 : 0;
    }
}
