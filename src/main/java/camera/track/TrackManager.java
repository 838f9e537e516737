/*
 * Keeps an ordered list of tracks and, under the instance lock, maps a time to one of them. sample
 * first clamps the time with clampedTime, which relies on findIndex, then interpolate picks a
 * track whose range covers that time and asks it for a point. Each scan stops at the first track
 * that starts after the time, so list order matters.
 */
package camera.track;

import java.util.ArrayList;
import java.util.List;

public class TrackManager {

    public List<Track> tracks = new ArrayList<Track>();

    public int findIndex(double time, boolean allowSlerp, boolean clamp) {
        synchronized (this) {
            if (tracks == null || tracks.size() <= 0) {
                return -1;
            } else {
                // last track starting at or before time, stopping at a slerp track unless allowed
                int index = -1;
                // Example: tracks starting at 0, 10 and 20 with time 15 give index 1; a slerp
                // track, when not allowed, ends the scan before it.
                for (int i = 0; i < tracks.size() && time >= tracks.get(i).first().getTime()
                        && (allowSlerp || !(tracks.get(i) instanceof SlerpTrack)); i++) {
                    index = i;
                }
                // Without clamp, the time must also fall strictly before the track's last time,
                // otherwise the result is -1.
                if (!clamp && index > -1) {
                    double endTime = tracks.get(index).last().getTime();
                    if (time < endTime) {
                        return index;
                    }
                    return -1;
                }
                return index;
            }
        }
    }

    public synchronized MultiViewResult interpolate(double targetTime, boolean allowSlerp) {
        int index = -1;
        // A later covering track overrides an earlier one, and unlike findIndex a disallowed slerp
        // track is skipped rather than ending the scan.
        for (int i = 0; i < tracks.size() && targetTime >= tracks.get(i).first().getTime(); i++) {
            if (targetTime <= tracks.get(i).last().getTime()
                    && (allowSlerp || !(tracks.get(i) instanceof SlerpTrack))) {
                index = i;
            }
        }
        if (index < 0) {
            return null;
        }
        return tracks.get(index).pointAt(targetTime);
    }

    public synchronized void clear() {
        tracks.clear();
    }

    public synchronized void setTracks(List<Track> newTracks) {
        clear();
        tracks.addAll(newTracks);
    }

    public synchronized MultiViewResult sample(double time, boolean allowSlerp) {
        double atTime = clampedTime(time, allowSlerp);
        if (atTime < 0) {
            return null;
        } else {
            MultiViewResult result = interpolate(atTime, allowSlerp);
            return result;
        }
    }

    public synchronized double clampedTime(double time, boolean allowSlerp) {
        if (tracks != null && tracks.size() > 0) {
            int index = findIndex(time, allowSlerp, true);
            if (index < 0) {
                return -1;
            } else {
                double lastTime = tracks.get(index).last().getTime();
                // Example: the found track ends at 18 and time is 19, so sampling happens at 18
                // and holds the track's final state.
                double atTime = Math.min(time, lastTime);
                return atTime;
            }
        } else {
            return -1;
        }
    }

}
