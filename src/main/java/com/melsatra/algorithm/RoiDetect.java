/*
 * Wraps native detection routines behind static methods. There are three paths: detecting a named
 * target in one picture within a ROI string, detecting over sampled video frames into a
 * DetectResult, and estimating camera direction into a caller-supplied Transform. The image detect
 * overloads chain downward: the four-argument form fills in "person", the five-argument form fills
 * in debug false, and the six-argument form calls native code. Each path returns an int code, and
 * RoiDetectErrorCode names zero and two negative values. The native libraries are loaded when the
 * class is initialized.
 */
package com.melsatra.algorithm;

import com.melsatra.arvbmg.exporter.FrameExporterSample;
import com.melsatra.arvbmg.util.ARVBMGLibsLoader;
import com.melsatra.graphicpath.insmedia.common.VideoSampleGroup;
import com.melsatra.graphicpath.render.engine.Transform;
import com.melsatra.graphicpath.render.util.Stabilizer;

public class RoiDetect {

    private static final String TAG = "RoiDetect";

    static {
        ARVBMGLibsLoader.load();
    }

    /**
     * 返回码
     */
    public static final class RoiDetectErrorCode {
        //成功
        public static final int SUCCESS = 0;

        /**
         * Negative codes returned alongside SUCCESS; callers comparing against zero treat these as
         * failures.
         */
        public static final int DETECT_EMPTY = -9001;
        public static final int DETECT_MIMATCH = -9002;
    }

    protected boolean mReleased;

    /**
     * 检测目标，默认person
     *
     * @param modelPath 模型文件路径
     * @param picPath   检测目标图片
     * @param roiRect   roi区域
     * @return 0：检测成功
     */
    public static int detect(String modelPath, String picPath, String roiRect, float[] ratioRect) {
        // For example detect(m, p, r, ratio) behaves exactly as detect(m, p, "person", r, ratio,
        // false), after two hops through the overloads.
        return detect(modelPath, picPath,"person", roiRect, ratioRect);
    }

    /**
     * cfg must be non-null, since its stabilizer is read here and passed to native code as a
     * separate argument next to cfg itself; the result Transform is owned by the caller.
     */
    public static int detectCameraDirection(String[] modelPaths, FrameExporterSample sample, CameraDirectionCfg cfg,Transform result) {
        return nativeDetectCameraDirection(modelPaths, sample, cfg,cfg.stabilizer, result);
    }

    /**
     * 检测目标
     *
     * @param modelPath 模型文件路径
     * @param picPath   检测目标图片
     * @param roiRect   roi区域
     * @return 0：检测成功
     */
    public static int detect(String modelPath, String picPath,String detectName, String roiRect, float[] ratioRect) {
        // Fixes debug to false and defers to the six-argument overload.
        return detect(modelPath,picPath,detectName,roiRect,ratioRect,false);
    }

    public static int detect(String modelPath, String picPath,String detectName, String roiRect, float[] ratioRect, boolean debug) {
        return nativeDetect(modelPath, picPath,detectName, roiRect, ratioRect, debug);
    }
    //传入抽帧信息，检测结果写入result
    public static int detect(String videoPath, String modelPath, VideoSampleGroup videoSampleGroup, boolean debug, DetectResult result) {
        // Unlike the image overloads, this path uses nativeDetect2 and writes its findings into
        // the caller's DetectResult rather than returning them.
        return nativeDetect2(videoPath,modelPath,videoSampleGroup, debug, result);
    }

    /**
     * Mutable defaults read by native code: target name "person", direction 3 and debug off.
     */
    public static class CameraDirectionCfg {
        public String detectName = "person";
        public String detectModelPath;
        public Stabilizer stabilizer;
        public int direction = 3;
        public String ballDetectModelPath;
        public boolean debug = false;
    }


    private static native int nativeDetect(String modelPath, String picPath,String detectName, String roiRect, float[] ratioRect, boolean debug);

    private static native int nativeDetect2(String videoPath, String modelPath, VideoSampleGroup videoSampleGroup, boolean debug, DetectResult result);

    private native static int nativeDetectCameraDirection(String[] modelPaths, FrameExporterSample sample,
                                                          CameraDirectionCfg detectModelPath, Stabilizer stabilizer, Transform detectResult);



    /**
     * Holds the array of detections; the getter returns the stored reference, which is null until
     * set.
     */
    public static final class DetectResult {

        /**
         * 检测到的目标
         */
        public DetectObject[] getDetectObjects() {
            return mDetectObjects;
        }


        public void setDetectObjects(DetectObject[] mDetectObjects) {
            this.mDetectObjects = mDetectObjects;
        }

        private DetectObject[] mDetectObjects;


        public static final class DetectObject {

            public String getDetectName() {
                return detectName;
            }

            /**
             * printInfo reads indexes 0 through 3, so it expects at least four values here and
             * throws if the array is shorter or null.
             */
            public double[] getDetectRects() {
                return detectRects;
            }

            public float getConfidence() {
                return confidence;
            }


            public void setDetectName(String detectName) {
                this.detectName = detectName;
            }

            public void setDetectRects(double[] detectRects) {
                this.detectRects = detectRects;
            }

            public void setConfidence(float confidence) {
                this.confidence = confidence;
            }

            private String detectName;
            private double[] detectRects;
            private float confidence;

            public void printInfo(){
                String info= " detectName "+detectName+" rect ("+detectRects[0]+","+detectRects[1]+","+detectRects[2]+","+detectRects[3]+") confidence "+confidence;
            }
        }
    }

}
