/*
 * Eases between only the first and last keyframe: orientation by quaternion slerp, and pre-roll,
 * fov and distance linearly, all with one cosine ease weight.
 */
package camera.track;

import org.joml.Quaternionf;

import render.util.RenderModelUtil2;

public class SlerpTrack extends BaseTrack {

    @Override
    public MultiViewResult pointAt(double time) {
        MultiViewResult k1 = keyframes.get(0);
        MultiViewResult k2 = keyframes.get(keyframes.size() - 1);
        double totalDt = k2.getTime() - k1.getTime();
        float curDt = (float) (time - k1.getTime());
        float pct = curDt * 1.0f / (float) totalDt;
        // Cosine ease: pct 0 gives 0, 0.5 gives 0.5 and 1 gives 1, starting and ending slowly.
        double mu2 = (float) (Math.cos((pct + 1.0f) * Math.PI) / 2.0) + 0.5f;
        float r1 = k1.getPreRoll();
        // smallest distance between two roll angles
        int numRots = (int) Math.round((k2.getPreRoll() - r1) / (2.0 * Math.PI));
        // Example: r1 0.1 and end 6.2 give round(6.1/6.283) = 1, so the start becomes about 6.38
        // and the roll moves 0.18 instead of 6.1; the shifted value is written into the first
        // keyframe itself.
        k1.setPreRoll(r1 + numRots * 2 * (float) Math.PI);
        double roll = k1.getPreRoll() + (k2.getPreRoll() - k1.getPreRoll()) * mu2;
        double fov = k1.getFov() + (k2.getFov() - k1.getFov()) * mu2;
        double distance = k1.getDistance() + (k2.getDistance() - k1.getDistance()) * mu2;

        Quaternionf q1 = RenderModelUtil2.toQuaternion(k1);
        Quaternionf q2 = RenderModelUtil2.toQuaternion(k2);
        Quaternionf q = new Quaternionf();
        q1.slerp(q2, (float) mu2, q);
        MultiViewResult p = null;
        // Both rolls zero selects the yaw-pitch builder and any nonzero roll the Euler one; both
        // get the same eased roll, fov and distance.
        if (k1.getRoll() == 0 && k2.getRoll() == 0) {
            p = RenderModelUtil2.createKeyframeYawPitch(q, (float) roll, (float) fov, (float) distance, time, null);
        } else {
            p = RenderModelUtil2.createKeyframeEuler(q, (float) roll, (float) fov, (float) distance, time, null);
        }
        return p;
    }

}
