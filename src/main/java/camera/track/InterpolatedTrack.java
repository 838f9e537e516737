/*
 * Samples its keyframes through RenderModelUtil2.toMulti with this track's interpolator and slerp
 * preference.
 */
package camera.track;

import render.util.RenderModelUtil2;

public class InterpolatedTrack extends BaseTrack {

    @Override
    public MultiViewResult pointAt(double time) {
        return RenderModelUtil2.toMulti(keyframes, time, interpolator, preferSlerp);
    }

}
