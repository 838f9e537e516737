/*
 * Holds a keyframe list shared by the concrete tracks, which differ only in how pointAt turns it
 * into a camera state. first, last, add and removeLast act on the ends of the list, and hashCode
 * is derived from every keyframe's values.
 */
package camera.track;

import android.view.animation.Interpolator;

import com.melsatra.algorithm.SmoothPoints;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseTrack implements Track, Serializable {

    public List<MultiViewResult> keyframes = new ArrayList<MultiViewResult>();
    /**
     * Transient, so it is left out of serialization; SmoothTrack rebuilds it whenever it finds it
     * null.
     */
    public transient SmoothPoints smoothPoints;
    public boolean preferSlerp;
    public Interpolator interpolator;

    @Override
    public void removeLast() {
        // Throws on an empty list, as do last and first.
        keyframes.remove(keyframes.size() - 1);
    }

    @Override
    public MultiViewResult last() {
        return keyframes.get(keyframes.size() - 1);
    }

    @Override
    public void add(MultiViewResult newKF) {
        keyframes.add(newKF);
    }

    @Override
    public MultiViewResult first() {
        return keyframes.get(0);
    }

    @Override
    public int hashCode() {
        String id = new String();
        for (int i = 0; i < keyframes.size(); i++) {
            MultiViewResult kf = keyframes.get(i);
            id += kf.getDistance() + "," + kf.getFov() + "," + kf.getPitch() + "," + Arrays.toString(kf.getExtras()) + "," + kf.getRoll() + "," + kf.getTime() + "," + kf.getYaw() + ";";
        }
        return id.hashCode();
    }
}
