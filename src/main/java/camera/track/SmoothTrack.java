/*
 * Keeps keyframes sorted by time and samples them through a SmoothPoints curve built from each
 * keyframe's fov, distance, time, roll, pitch, yaw and pre-roll. pointAt remaps the query time
 * through the optional interpolator before reading the curve, but stamps the result with the
 * unmapped time.
 */
package camera.track;

import android.view.animation.Interpolator;

import com.melsatra.algorithm.SmoothPoints;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Class for adding and interpolating between keyframes.
 */
public class SmoothTrack extends BaseTrack {

    @Override
    public void add(MultiViewResult newKF) {
        super.add(newKF);
        // Sorting after each insert keeps first and last the earliest and latest keyframes, which
        // pointAt uses as the curve's range.
        Collections.sort(keyframes, new KeyframeComparator(this));
    }

    @Override
    public MultiViewResult pointAt(double time) {
        int numKeyframes = keyframes.size();
        // A single keyframe cannot form a curve, so only its exact time matches.
        if (numKeyframes == 1) {
            if (keyframes.get(0).getTime() == time) {
                return keyframes.get(0);
            } else {
                return null;
            }
        }

        // Built from the keyframes present at the first multi-keyframe call and reused on later
        // calls.
        if (smoothPoints == null) {
            ArrayList<SmoothPoints.Point> points = new ArrayList<SmoothPoints.Point>();
            for (int i = 0; i < keyframes.size(); i++) {
                SmoothPoints.Point point = new SmoothPoints.Point();
                point.setFov(keyframes.get(i).getFov());
                point.setDistance(keyframes.get(i).getDistance());
                point.setTime(keyframes.get(i).getTime());
                point.setRoll(keyframes.get(i).getRoll());
                point.setPitch(keyframes.get(i).getPitch());
                point.setYaw(keyframes.get(i).getYaw());
                point.setPreRoll(keyframes.get(i).getPreRoll());
                points.add(point);

            }
            smoothPoints = new SmoothPoints(null, points);
            smoothPoints.prepare();
        }


        double start = keyframes.get(0).getTime();
        double end = keyframes.get(keyframes.size() - 1).getTime();
        MultiViewResult p = null;

        // Times outside the first-to-last range return null.
        if (keyframes.size() > 1 && time >= start && time <= end) {
            double totalDt = end - start;
            double curDt = time - start;
            float curAlpha = (float) (curDt * 1.0 / totalDt);
            Interpolator ip1 = interpolator;
            // Example: keyframes at 0 and 10 with time 5 give alpha 0.5; with no interpolator t
            // stays 5, while an interpolator returning 0.25 samples the curve at 2.5.
            float interpolation = ip1 == null ? curAlpha : ip1.getInterpolation(curAlpha);
            double scaledAlpha = interpolation * totalDt;
            double t = scaledAlpha + start;
            SmoothPoints.Point point = smoothPoints.getPoint(t);
            p = new MultiViewResult();
            p.distance = point.getDistance();
            p.time = time;
            p.fov = point.getFov();
            p.yaw = point.getYaw();
            p.pitch = point.getPitch();
            // Roll is set to zero whatever the curve holds.
            p.roll = 0.0f;
            p.preRoll = point.getPreRoll();
        }
        return p;
    }

}
