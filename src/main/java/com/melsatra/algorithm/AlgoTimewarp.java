/*
 * Static bridge to two native timing routines that take a video asset, a long parameter and a
 * caller-owned TimeWrapResult and return an int status. Status values are named in TimeWrapState,
 * and FactorState names integer factors for motion states. TimeWarpRange and TimeWrapResult are
 * plain holders with public fields.
 */
package com.melsatra.algorithm;

import com.melsatra.arvbmg.util.ARVBMGLibsLoader;
import com.melsatra.graphicpath.render.source.VideoAsset;

public class AlgoTimewarp {

    static {
        ARVBMGLibsLoader.load();
    }

    /**
     * CYCLE and CAR share the value 5, so a factor of 5 alone does not say which state produced
     * it.
     */
    public static final class FactorState {
        public static final int STILL = 20;
        public static final int CYCLE = 5;
        public static final int CAR = 5;
        public static final int WALK = 10;
        public static final int RUN = 8;
    }

    /**
     * Groups a factor with a start and end time stored as longs; the fields are public and the
     * setters private.
     */
    public static final class TimeWarpRange {
        public int factor;
        public long startTime;
        public long endTime;

        private void setFactor(int v) {
            this.factor = v;
        }

        private void setStartTime(long v) {
            this.startTime = v;
        }

        private void setEndTime(long v) {
            this.endTime = v;
        }

        @Override
        public String toString() {
            return "TimeWarpRange{" +
                    "factor=" + factor +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }

    /**
     * ranges stays null until it is assigned.
     */
    public static final class TimeWrapResult {
        public TimeWarpRange[] ranges;

        private void setRanges(TimeWarpRange[] v) {
            this.ranges = v;
        }
    }

    /**
     * Success is 0 and the named failures run from 501 to 504, all positive, unlike the negative
     * codes in the other wrappers.
     */
    public static final class TimeWrapState {
        public static final int SUCCESS = 0;
        public static final int NO_GYRO_DATA = 501;
        public static final int NOT_FIX_GYRO_DATA = 502;
        public static final int NO_GYRO_ITEM = 503;
        public static final int EMPTY_RESULT = 504;
    }

    /**
     * 算法调用
     * @param videoAsset
     * @param param
     * @param result
     * @return
     */
    public static int getStillTimes(VideoAsset videoAsset, long param, TimeWrapResult result) {
        // getStillTimes and getTimes have the same signature and differ only in which native
        // routine receives the three arguments.
        return nativeGetStillTimes(videoAsset, param, result);
    }

    /**
     * 算法调用
     * @param videoAsset
     * @param param
     * @param result
     * @return
     */
    public static int getTimes(VideoAsset videoAsset, long param, TimeWrapResult result) {
        return nativeGetTimes(videoAsset, param, result);
    }

    private static native int nativeGetStillTimes (VideoAsset videoAsset, long param, TimeWrapResult result);

    private static native int nativeGetTimes (VideoAsset videoAsset, long param, TimeWrapResult result);
}
