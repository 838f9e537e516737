/*
 * Passes a video timeline, a stabilizer and render settings to a native routine and returns its
 * int code. The caller supplies a result holder that carries two 2-D arrays of TimeFlipData, one
 * for clockwise and one for anticlockwise. Each TimeFlipData holds a timestamp, roll, yaw and raw
 * roll value. The native libraries are loaded when the class is initialized, so getResult can
 * reach native code from its first call.
 */
package com.melsatra.algorithm;

import com.melsatra.arvbmg.util.ARVBMGLibsLoader;
import com.melsatra.graphicpath.render.source.VideoAsset;
import com.melsatra.graphicpath.render.util.Stabilizer;

public class AlgorithmTimeFlip {
    static {
        // Runs once on class initialization, before nativeGetResult can be linked; without it the
        // native call would fail with UnsatisfiedLinkError unless another class had already loaded
        // the libraries.
        ARVBMGLibsLoader.load();
    }

    /**
     * Plain settings object passed whole to native code; unless the caller overrides them,
     * rendering is 640 by 320 with detection and camera-face reversal off.
     */
    public static final class TimeflipConfig {
        public Stabilizer stabilizer;
        public String cacheDir;
        public long duration;
        public boolean debug;
        public String modelPath;
        public int renderWidth = 640;
        public int renderHeight = 320;
        public boolean useDetect = false;
        public boolean cameraFaceReverse = false;
    }

    /**
     * SUCCESS is the only zero code; the three gyro-related codes are all negative, so a caller
     * can treat any negative return as failure.
     */
    public static final class TimeFlipErrorCode {
        public static final int NO_GYRO_DATA = -501;
        public static final int NOT_FIX_GYRO_DATA = -502;
        public static final int NO_GYRO_ITEM = -503;
        //success
        public static final int SUCCESS = 0;
    }


    /**
     * config must be non-null, because its stabilizer field is read before the native call and a
     * null config throws NullPointerException; intervalS and flag are forwarded unchanged.
     */
    public static int getResult(String[] modelPath, TimeflipConfig config, VideoAsset timeline, TimeFlipDataResult result, double intervalS, int flag) {
        return nativeGetResult(modelPath, config.stabilizer, config, timeline, result, intervalS, flag);
    }


    private static native int nativeGetResult(String[] modelPath, Stabilizer stabilizer, TimeflipConfig config, VideoAsset timeline, TimeFlipDataResult result, double intervalS, int flag);

    /**
     * Getters hand back the stored array references, not copies, so edits through them change the
     * holder; both arrays are null until set.
     */
    public static final class TimeFlipDataResult {

        /**
         * 顺时针
         */
        public TimeFlipData[][] getClockWiseData() {
            return clockWiseData;
        }

        /**
         * 逆时针
         */
        public TimeFlipData[][] getAntiClockWiseData() {
            return antiClockWiseData;
        }

        public void setClockWiseData(TimeFlipData[][] clockWiseData) {
            this.clockWiseData = clockWiseData;
        }

        public void setAntiClockWiseData(TimeFlipData[][] antiClockWiseData) {
            this.antiClockWiseData = antiClockWiseData;
        }

        private TimeFlipData[][]  clockWiseData;
        private TimeFlipData[][]  antiClockWiseData;


        /**
         * One sample; the four values are plain doubles that this class neither checks nor
         * converts.
         */
        public static final class TimeFlipData {

            public double getTimestampS() {
                return timestampS;
            }

            public double getRollRadian() {
                return rollRadian;
            }

            public double getYawRadian() {
                return yawRadian;
            }

            public double getRawRollRadian() {
                return rawRollRadian;
            }



            public void setTimestampS(double timestampS) {
                this.timestampS = timestampS;
            }

            public void setRollRadian(double rollRadian) {
                this.rollRadian = rollRadian;
            }

            public void setYawRadian(double yawRadian) {
                this.yawRadian = yawRadian;
            }

            public void setRawRollRadian(double rawRollRadian) {
                this.rawRollRadian = rawRollRadian;
            }

            private double timestampS;
            private double rollRadian;
            private double yawRadian;
            private double rawRollRadian;


            public void printInfo(){

                String info= "timestampS "+getTimestampS()+" rollRadian "+rollRadian+"\u3000rawRollRadian"+rawRollRadian;
            }
        }
    }
}
