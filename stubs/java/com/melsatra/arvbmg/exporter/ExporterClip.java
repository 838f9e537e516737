// Stand-in for the render engine's exporter clip (not served here): only the nested time-scale data this app builds.
package com.melsatra.arvbmg.exporter;

public class ExporterClip {

    /** A source-time range (ms) exported at factor (1 / speed). */
    public static class ExporterTimeScale {
        public long startTimeMs;
        public long endTimeMs;
        public double factor;
        public double repeatToFps;
        public boolean motionBlur;

        public boolean isMotionBlur() {
            return motionBlur;
        }
    }
}
