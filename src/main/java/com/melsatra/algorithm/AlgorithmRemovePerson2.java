/*
 * Wraps a native person-removal object built from a model directory and an int type, whose named
 * values are in RemovePersonType. midFilterImages is overloaded: the String paths version goes to
 * nativeMidFilterImages2 and the FrameExporterSample version to nativeMidFilterImages.
 * midMidFilterImages takes only an output directory. getMidImageUrlList returns whatever String
 * array the native side supplies. release must run before finalisation.
 */
package com.melsatra.algorithm;

import com.melsatra.arvbmg.exporter.FrameExporterSample;
import com.melsatra.arvbmg.render.rendermodel.BMGNativeObjectRef;

public class AlgorithmRemovePerson2 extends BMGNativeObjectRef {
    private static final String TAG = AlgorithmRemovePerson2.class.getSimpleName();

    public static final class RemovePersonType {
        public static final int REMOVE_PERON  = 0;
        public static final int REMOVE_PERON2 = 1;
    }

    /**
     * FRAME_TO_CVMAT_ERROR is positive while the two write errors are negative, so callers should
     * compare against SUCCESS rather than test the sign.
     */
    public static final class RemovePersonErrorCode2 {
        public static final int SUCCESS = 0;
        public static final int WRITE_MID_IMAGE_ERROR = -4001;
        public static final int WRITE_SMOOTH_IMAGE_ERROR = -4002;
        public static final int FRAME_TO_CVMAT_ERROR = 4003;
    }

    /**
     * 算法调用
     * @param images
     * @return
     */
    public int midFilterImages(String[] images) {
        // File paths are routed to the separate native entry nativeMidFilterImages2.
        return nativeMidFilterImages2(images);
    }
    /**
     * Frame samples go to nativeMidFilterImages; the two overloads are told apart only by their
     * array type.
     */
    public int midFilterImages(FrameExporterSample[] images) {
        return nativeMidFilterImages(images);
    }

    /**
     * 算法调用
     * @param outputDir
     * @return
     */
    public int midMidFilterImages(String outputDir) {
        return nativeMidMidFilterImages(outputDir);
    }

    /**
     * Returns the native array as is, so the result may be null or empty depending on the native
     * side.
     */
    public final String[] getMidImageUrlList() {
        return nativeGetMidImageUrlList();
    }

    /**
     * 算法调用
     * @param inputDir
     * @param outputDir
     * @return
     */
    public int removeSmooth(String inputDir, String outputDir) {
        return nativeRemoveSmooth(inputDir, outputDir);
    }

    private static native long createNativeWrap(String modelDir, int type);

    /**
     * The native wrapper is created from modelDir and type before anything else; type is not
     * checked against RemovePersonType.
     */
    public AlgorithmRemovePerson2(String modelDir, int type) {
        this(createNativeWrap(modelDir, type));
    }

    protected AlgorithmRemovePerson2(long swigCPtr) {
        super(swigCPtr, TAG);
    }

    private final native String[] nativeGetMidImageUrlList();

    private native int nativeMidFilterImages2(String[] images);

    private native int nativeMidFilterImages(FrameExporterSample[] images);

    private native int nativeMidMidFilterImages(String outputDir);

    private native int nativeRemoveSmooth(String inputDir, String outputDir);

    private native void nativeRelease();

    /**
     * The flag is set only after nativeRelease and free both return, so a second call after a
     * throw runs them again.
     */
    public void release() {
        String logMsg = getName() + " release";
        if (mReleased) {
            return;
        }
        nativeRelease();
        free();
        mReleased = true;
    }

    protected boolean mReleased;

    /**
     * Throws IllegalStateException for an unreleased object; otherwise release returns at once and
     * super.finalize runs.
     */
    @Override
    protected void finalize() throws Throwable {
        if (!mReleased) {
            throw new IllegalStateException(getName() + " not release before finalize ");
        }

        release();
        super.finalize();
    }
}
