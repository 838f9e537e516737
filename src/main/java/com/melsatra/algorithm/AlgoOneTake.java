/*
 * Wraps a native one-take processing object whose native handle is created from a OneTakeClip in
 * the public constructor. Callers then drive it with prepare and start, and must call release
 * before the object is collected. The private onProgress, onNotify and onFinishResult methods post
 * each call to mHandler, so the caller's callback runs on that handler's thread. The two clip-info
 * methods call the callback directly, on the current thread, and turn each ClipRenderInfo into a
 * root RenderModel.
 */
package com.melsatra.algorithm;

import android.os.Handler;

import com.melsatra.arvbmg.previewer.ClipRenderInfo;
import com.melsatra.arvbmg.render.rendermodel.BMGNativeObjectRef;
import com.melsatra.arvbmg.util.RenderModelUtil;
import com.melsatra.graphicpath.render.rendermodel.RenderModel;

public class AlgoOneTake extends BMGNativeObjectRef {
    private static final String TAG = AlgoOneTake.class.getSimpleName();

    /**
     * Target thread for the posted callbacks; it is stored as given and used without a null check.
     */
    private Handler mHandler;

    private AlgoOneTakeCallback mAlgoOneTakeCallback;

    /**
     * All four codes are negative, so any of them is distinguishable from zero or a positive
     * status.
     */
    public static final class OneTakeErrorCode {
        public static final int ERROR_RUN = -10;
        public static final int ERROR_GET_IMAGE_MOVE_ERROR = -1;
        public static final int ERROR_GET_IMAGE_MOVE_EXCEED_ERROR = -2;
        public static final int ERROR_GET_IMAGE_FEATURE_FOR_MOVE = -3;
    }

    public static final class OneTakeNotifyType {
        public static final int FAIL = -1;
        public static final int PROGRESS = 0;
    }

    public interface AlgoOneTakeCallback {
        void onProgress(AlgoOneTake obj, double ratio);
        ClipRenderInfo onGetFirstClipRenderInfo();
        ClipRenderInfo onGetSecClipRenderInfo();
        void onFinishResult(AlgoOneTake obj, OneTakeResult[] result);
        void onNotify(AlgoOneTake obj, int type, int errorCode, int ret, String path, String detail);
    }

    /**
     * One result entry, made of two millisecond positions and a quaternion held as x, y, z, w.
     */
    public final static class OneTakeResult {
        public double getFirstMs() {
            return firstMs;
        }
        public double getSecondMs() {
            return secondMs;
        }
        public double[] getQuatXYZW() {
            return quatXYZW;
        }
        private double[] quatXYZW;
        private double firstMs;
        private double secondMs;

        public void setFirstMs(double firstMs) {
            this.firstMs = firstMs;
        }

        public void setSecondMs(double secondMs) {
            this.secondMs = secondMs;
        }

        public void setQuatXYZW(double[] quatXYZW) {
            this.quatXYZW = quatXYZW;
        }

        /**
         * Reads quatXYZW[0] to [3], so it throws NullPointerException if the array was never set
         * and ArrayIndexOutOfBoundsException if it has fewer than four entries.
         */
        public void printInfo() {
            String msg = "";
            msg += "firstMs " + firstMs;
            msg += " secondMs " + secondMs;
            msg += " quatXYZW " + "(" + quatXYZW[0] + "," + quatXYZW[1] + "," + quatXYZW[2] + "," + quatXYZW[3] + ") ";
        }
    }

    /**
     * Posting instead of calling directly moves delivery onto mHandler's thread; the array
     * reference is captured as is, not copied.
     */
    private void onFinishResult(OneTakeResult[] result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAlgoOneTakeCallback.onFinishResult(AlgoOneTake.this, result);
            }
        });

    }

    private void onNotify(int notifyType, int errorCode, int ret, String path, String detail) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAlgoOneTakeCallback.onNotify(AlgoOneTake.this, notifyType, errorCode, ret, path, detail);
            }
        });
    }

    private void onProgress(double ratio) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAlgoOneTakeCallback.onProgress(AlgoOneTake.this, ratio);
            }
        });
    }

    /**
     * This runs synchronously because a RenderModel must be returned to the caller; null is passed
     * as the second argument to createRootRenderModel.
     */
    private RenderModel onGetFirstClipRenderInfo() {
        ClipRenderInfo info = mAlgoOneTakeCallback.onGetFirstClipRenderInfo();
        return RenderModelUtil.createRootRenderModel(info, null);
    }

    private RenderModel onGetSecClipRenderInfo() {
        ClipRenderInfo info = mAlgoOneTakeCallback.onGetSecClipRenderInfo();
        return RenderModelUtil.createRootRenderModel(info, null);
    }

    private static native long createNativeWrap(OneTakeClip clip);

    /**
     * this(...) must be the first statement, so the native wrapper is created from clip before the
     * callback and handler fields are assigned.
     */
    public AlgoOneTake(OneTakeClip clip, AlgoOneTakeCallback callback, Handler handler) {
        this(createNativeWrap(clip));
        setRequireFreeManually();

        mAlgoOneTakeCallback = callback;
        mHandler = handler;
    }

    protected AlgoOneTake(long swigCPtr) {
        super(swigCPtr, TAG);
    }

    public void prepare(boolean encodeFastStart, boolean debug, int warnLevel) {
        nativePrepare(encodeFastStart, debug, warnLevel);
    }

    public void start() {
        nativeStart();
    }

    /**
     * mReleased is set before nativeRelease and free, so a second call returns at once even if the
     * first one threw partway.
     */
    public void release() {
        String logMsg = getName() + " release";
        if (mReleased) {
            return;
        }
        mReleased = true;
        nativeRelease();
        free();
    }

    public void enableDebug(String logPath) {
        nativeEnableDebug(logPath);
    }

    private native void nativeEnableDebug(String logPath);

    private native void nativePrepare(boolean encodeFastStart, boolean debug, int warnLevel);

    private native void nativeStart();

    private native void nativeRelease();

    /**
     * False until release runs; finalize reads it to detect objects that were dropped without
     * release.
     */
    protected boolean mReleased;

    /**
     * If release was never called this throws IllegalStateException; otherwise release returns
     * immediately and super.finalize runs.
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
