package camera.track;

import render.util.RenderModelUtil2;

public class LerpTrack extends BaseTrack {

    @Override
    public MultiViewResult pointAt(double time) {
        // Same call as InterpolatedTrack, using this track's interpolator and slerp preference.
        return RenderModelUtil2.toMulti(keyframes, time, interpolator, preferSlerp);
    }

}
