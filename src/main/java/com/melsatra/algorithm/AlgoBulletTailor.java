/*
 * Static bridge that passes a video asset and a caller-owned BulletRangeTime holder to a native
 * routine and returns its int result unchanged. The static block loads the native libraries at
 * class initialisation, before the native method is first called.
 */
package com.melsatra.algorithm;

import com.melsatra.arvbmg.util.ARVBMGLibsLoader;
import com.melsatra.graphicpath.render.source.VideoAsset;

public class AlgoBulletTailor {

    static {
        // Runs once when the class is initialised, so the native library is loaded before
        // nativeAutoTailor can be linked and invoked.
        ARVBMGLibsLoader.load();
    }

    /**
     * Holds a start and end time as doubles; the fields are public, while the setters are private.
     */
    public static final class BulletRangeTime {
        public double startTime;
        public double endTime;

        private void setStartTime(double v) {
            this.startTime = v;
        }

        private void setEndTime(double v) {
            this.endTime = v;
        }

        @Override
        public String toString() {
            return "BulletRangeTime{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }

    /**
     * 算法调用
     * @param videoAsset
     * @param range
     * @return
     */
    public static int autoTailor(VideoAsset videoAsset, BulletRangeTime range) {
        // Nothing is checked on the Java side: both references and the returned status pass
        // straight through.
        return nativeAutoTailor(videoAsset, range);
    }

    private static native int nativeAutoTailor (VideoAsset videoAsset, BulletRangeTime range);
}
