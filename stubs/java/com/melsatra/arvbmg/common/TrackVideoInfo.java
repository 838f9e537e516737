// Stand-in for the render engine's tracked-video data (not served here): the tracker sequences this app reads.
package com.melsatra.arvbmg.common;

import java.util.ArrayList;
import java.util.List;

public class TrackVideoInfo {
    public List<TrackerSequence> trackerSequences = new ArrayList<>();
}
