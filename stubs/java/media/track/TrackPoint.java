// Stand-in for the media SDK's timeline item contract (not served here): an item of a camera track with its mode and end keyframes.
package media.track;

import camera.track.MultiViewResult;

public interface TrackPoint {

    TrackMode getMode();

    MultiViewResult getStartPoint();

    MultiViewResult getEndPoint();
}
