// Stand-in for the algorithm library's target-tracking data (not served here): only the nested types and fields this app uses.
package com.melsatra.algorithm;

public class SingleTargetTrackInfo {

    /** Tracking output of one frame. */
    public static class TrackResult {
    }

    public static class TrackInfo {

        /** Target rectangle (normalized) and how much it must overlap to count as the same target. */
        public static class SingleTargetRect {
            public double x;
            public double y;
            public double width;
            public double height;
            public double conincideRate;
        }
    }
}
