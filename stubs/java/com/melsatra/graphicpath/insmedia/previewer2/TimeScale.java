// Stand-in for the media engine's clip time scale (not served here): a source-time range (ms) played at a scale.
package com.melsatra.graphicpath.insmedia.previewer2;

public class TimeScale {

    public final double startTimeMs;
    public final double endTimeMs;
    public final double scale;
    public final double repeatToFps;
    public final boolean videoKeyframeOnly;

    public TimeScale(double startTimeMs, double endTimeMs, double scale, double repeatToFps, boolean videoKeyframeOnly) {
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.scale = scale;
        this.repeatToFps = repeatToFps;
        this.videoKeyframeOnly = videoKeyframeOnly;
    }
}
