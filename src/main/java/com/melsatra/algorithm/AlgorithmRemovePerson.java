/*
 * Wraps a native person-removal object created with no arguments. midFilterImages takes frame
 * samples and midMidFilterImages takes file paths; each passes its images and an output directory
 * to native code. removeSmooth maps an input directory to an output directory. Every call returns
 * the native int status unchanged, and release must run before the object is finalised.
 */
package com.melsatra.algorithm;

import com.melsatra.arvbmg.exporter.FrameExporterSample;
import com.melsatra.arvbmg.render.rendermodel.BMGNativeObjectRef;

public class AlgorithmRemovePerson extends BMGNativeObjectRef {
    private static final String TAG = AlgorithmRemovePerson.class.getSimpleName();

    /**
     * SUCCESS (0) is the only named code; any other value is an unnamed native status.
     */
    public static final class RemovePersonErrorCode {
        public static final int SUCCESS = 0;
    }

    /**
     * 算法调用
     * @param images
     * @param outputDir
     * @return
     */
    public int midFilterImages(FrameExporterSample[] images, String outputDir) {
        // The array and directory are passed straight through, with no check for null or empty
        // input.
        return nativeMidFilterImages(images, outputDir);
    }

    /**
     * 算法调用
     * @param images
     * @param outputDir
     * @return
     */
    public int midMidFilterImages(String[] images, String outputDir) {
        return nativeMidMidFilterImages(images, outputDir);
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

    private static native long createNativeWrap();

    public AlgorithmRemovePerson() {
        this(createNativeWrap());
    }

    protected AlgorithmRemovePerson(long swigCPtr) {
        super(swigCPtr, TAG);
    }

    private native int nativeMidFilterImages(FrameExporterSample[] images, String outputDir);

    private native int nativeMidMidFilterImages(String[] images, String outputDir);

    private native int nativeRemoveSmooth(String inputDir, String outputDir);

    private native void nativeRelease();

    /**
     * mReleased is set after nativeRelease and free, so a throw from either leaves the flag false
     * and a later call repeats them.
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
     * Throws IllegalStateException when release was skipped; after release the inner call is a
     * no-op.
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
