/*
 * Wraps a native object behind a handle: the public constructor creates the native object and
 * registers a progress callback, and each public method forwards its arguments to a matching
 * native call and returns that call's result. Progress reported by the native side arrives in
 * onProgress and is passed to whatever listener is set at that moment. release frees the native
 * object at most once, and finalize calls it if the caller has not.
 */
package com.melsatra.arvbmg.removeperson;

import com.melsatra.arvbmg.exporter.FrameExporterSample;
import com.melsatra.arvbmg.render.rendermodel.BMGNativeObjectRef;
import com.melsatra.graphicpath.render.util.Stabilizer;

import java.util.Arrays;

public class RemovePerson extends BMGNativeObjectRef {
    private IRemovePersonListener mRemovePersonListener;
    protected boolean mReleased;

    public RemovePerson() {
        // The native object is created before any Java state exists, and its handle is passed to
        // the private constructor.
        this(nativeCreateObj());
    }

    private RemovePerson(long handle) {
        super(handle, "RemovePerson");
        // The callback is registered only after super has stored the handle. Until
        // setProcessListener is called, progress reports are dropped.
        setCallback();
    }

    private static native long nativeCreateObj();

    @Override
    protected void finalize() throws Throwable {
        if (!mReleased) {
            // This is a fallback for callers that never call release. The mReleased check stops
            // the native object from being freed twice.
            release();
        }
        super.finalize();
    }

    // Called from native code to report progress
    private void onProgress(int progress) {
        // A local copy is read once, so clearing the listener between the null check and the call
        // cannot cause a NullPointerException.
        IRemovePersonListener listener = mRemovePersonListener;
        if (listener != null) {
            listener.progress(progress);
        }
    }

    /**
     * The defaults are a 5760x2880 image, num 15 and image fusion on. detectModelPath and cacheDir
     * stay null unless set.
     */
    public static class RemovePersonConfig {
        public String detectModelPath;
        public int imageWidth = 5760;
        public int imageHeight = 2880;
        public int num = 15;
        public boolean useImageFusion = true;
        public String cacheDir;
    }

    public static class SelectTimeResult {
        public long[] selectFrameIds;

        public void setSelectFrameIds(long[] frames) {
            selectFrameIds = frames;
        }

        @Override
        public String toString() {
            // If selectFrameIds was never set, Arrays.toString prints "null".
            return "SelectTimeResult{" +
                    "selectFrameIds=" + Arrays.toString(selectFrameIds) +
                    '}';
        }
    }

    private native int nativeInitRemovePerson(RemovePersonConfig config, String[]modelPaths, Stabilizer stabilizer, String writePath, boolean saveAlpha);

    public int init(RemovePersonConfig config, String[] modelPaths, Stabilizer stabilizer, String writePath, boolean saveAlpha) {
        return nativeInitRemovePerson(config, modelPaths, stabilizer, writePath, saveAlpha);
    }


    // 处理单帧
    private native int nativeProcessFrames3(String path, long time, boolean update);

    public int processFrame(String path, long time, boolean update) {
        return nativeProcessFrames3(path, time, update);
    }

    private native int nativeProcessFrames4(FrameExporterSample exportSample, long time, boolean update);

    public int processFrame(FrameExporterSample exportSample, long time, boolean update) {
        return nativeProcessFrames4(exportSample, time, update);
    }

    // 预测最佳帧
    private native boolean nativeHasCachedImages(SelectTimeResult outResult);

    public boolean hasCachedImages(SelectTimeResult outResult) {
        return nativeHasCachedImages(outResult);
    }

    private native int nativePrepareAlgo();

    public int prepareAlgo() {
        return nativePrepareAlgo();
    }

    private native int nativeGetFilterImage(long[] imageFrames, String outPath);

    public int getFilterImage(long[] imageFrames, String outPath) {
        return nativeGetFilterImage(imageFrames, outPath);
    }

    private native int nativeGetBestSelectFrame(SelectTimeResult outResult);

    public int getBestSelectFrame(SelectTimeResult outResult) {
        return nativeGetBestSelectFrame(outResult);
    }

    private native void nativeSetCallback();

    private void setCallback() {
        nativeSetCallback();
    }

    public void setProcessListener(IRemovePersonListener processListener) {
        // onProgress reads this field on each report, so a replaced listener takes effect from the
        // next report.
        this.mRemovePersonListener = processListener;
    }

    public int prepareSave() {
        return nativePrepareSave();
    }

    private native int nativePrepareSave();

    public void finishSave() {
        nativeFinishSave();
    }

    private native void nativeFinishSave();

    private native void nativeRelease();

    public void release() {
        if (!mReleased) {
            // The native object is released before free() runs. mReleased is set last, so any
            // later call does nothing.
            nativeRelease();
            free();
            mReleased = true;
        }
    }

    public interface IRemovePersonListener {
        void progress(int value);
    }
}
