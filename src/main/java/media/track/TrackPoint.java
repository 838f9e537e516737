// The media SDK's timeline item contract, written here from its callers: an item of a camera track with its mode and end keyframes.
package media.track;

import camera.track.MultiViewResult;

public interface TrackPoint {

    TrackMode getMode();

    MultiViewResult getStartPoint();

    MultiViewResult getEndPoint();
}
