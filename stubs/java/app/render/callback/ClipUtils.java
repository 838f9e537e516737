// Stand-in for the media SDK's clip helpers (not served here): merging record lists and rotating a view transform.
package app.render.callback;

import com.melsatra.graphicpath.render.engine.Transform;
import com.melsatra.insta360.basemedia.model.FileType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import media.track.TrackPoint;

public final class ClipUtils {

    private ClipUtils() {
    }

    /** Both lists (either may be null) in one new list without nulls, ordered by start then end time. */
    @SuppressWarnings("unchecked")
    public static List<TrackPoint> combineRecords(List<? extends TrackPoint> records, List<? extends TrackPoint> callbacks) {
        List<TrackPoint> all = new ArrayList<>();
        for (List<? extends TrackPoint> list : new List[]{records, callbacks}) {
            if (list != null) {
                for (TrackPoint point : list) {
                    if (point != null && point.getStartPoint() != null && point.getEndPoint() != null) {
                        all.add(point);
                    }
                }
            }
        }
        Collections.sort(all, new ClipOrderComparator());
        return all;
    }

    /**
     * The transform seen on a screen turned by degree (a multiple of 90): a 360 view rolls by that angle. The constraint ratio is the
     * view's aspect and does not change the angles. A null input gives null.
     */
    public static Transform rotateTransform(Transform input, int degree, FileType fileType, int[] constraintRatio) {
        if (input == null || degree % 360 == 0 || fileType != FileType.VR360) {
            return input;
        }
        float roll = input.getRoll() + (float) Math.toRadians(degree);
        return new Transform(input.getYaw(), input.getPitch(), roll, input.getDistance(), input.getFov());
    }
}
