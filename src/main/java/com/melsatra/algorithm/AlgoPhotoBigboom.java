/*
 * Wraps a native photo analysis object created with no arguments, plus plain data holders for its
 * input and output. init unpacks a PhotoBigboomParam of model paths, a cache path and a debug flag
 * into nativeInit. getResult hands a video path and a caller-owned PhotoBigboomResult to
 * nativeGetResult and returns its int status. The two private render-model methods call the stored
 * callback synchronously and wrap each ClipRenderInfo as a root RenderModel. release must run
 * before finalisation.
 */
package com.melsatra.algorithm;

import com.melsatra.arvbmg.previewer.ClipRenderInfo;
import com.melsatra.arvbmg.render.rendermodel.BMGNativeObjectRef;
import com.melsatra.arvbmg.util.ARVBMGLibsLoader;
import com.melsatra.arvbmg.util.RenderModelUtil;
import com.melsatra.graphicpath.render.rendermodel.RenderModel;

public class AlgoPhotoBigboom extends BMGNativeObjectRef {
    private static final String TAG = AlgoPhotoBigboom.class.getSimpleName();

    static {
        // Loads the native libraries during class initialisation, before any native method here is
        // linked.
        ARVBMGLibsLoader.load();
    }

    /**
     * One photo entry with a mode, a render type, a quaternion and a horizontal field of view.
     * renderType and photoMode are plain ints whose named values appear in the nested constant
     * classes, and nothing here validates them.
     */
    public static final class PhotoInfo {
        public static final class RenderType {
            public static final int ASTEROID = 0;
            public static final int PEOPLEWIDEVIEW = 1;
            public static final int PEOPLEREVERSEWIDEVIEW = 2;
            public static final int PEOPLEULTRAWIDEVIEW = 3;
            public static final int SALIENCYULTRAWIDEVIEW = 4;
            public static final int NODETECTULTRAWIDEVIEW = 5;
        }
        public static final class PhotoMode {
            public static final int SELFIE = 0;
            public static final int SMALLGROUPPHOTO = 1;
            public static final int LARGEGROUPPHOTO = 2;
            public static final int NOSPECIAL = 3;
        }
        public int getPhotoMode() {
            return photoMode;
        }
        public int getRenderType() {
            return renderType;
        }
        public float[] getQuat() {
            return quat;
        }
        public float getxFov() {
            return xFov;
        }
        private int photoMode;
        private int renderType;
        private float[] quat;
        private float xFov;

        public void setPhotoMode(int photoMode) {
            this.photoMode = photoMode;
        }

        public void setRenderType(int renderType) {
            this.renderType = renderType;
        }

        public void setQuat(float[] quat) {
            this.quat = quat;
        }

        public void setxFov(float xFov) {
            this.xFov = xFov;
        }

        /**
         * Reads quat[0] to [3], so it throws if quat is null or has fewer than four entries.
         */
        public void printInfo() {
            String msg = "";
            msg += " renderType " + renderType;
            msg += " photoMode " + photoMode;
            msg += " xFov " + xFov;
            msg += " quat " + "(" + quat[0] + "," + quat[1] + "," + quat[2] + "," + quat[3] + ")";
        }
    }

    /**
     * mPhotoInfos is null until setPhotoInfos is called, and the getter returns that same array,
     * not a copy.
     */
    public static final class PhotoBigboomResult {
        public PhotoInfo[] getPhotoInfos() {
            return mPhotoInfos;
        }

        private PhotoInfo[] mPhotoInfos;

        public void setPhotoInfos(PhotoInfo[] infos) {
            this.mPhotoInfos = infos;
        }
    }

    /**
     * Public fields read one by one in init; any of them can be null here, since nothing checks
     * them before the native call.
     */
    public static final class PhotoBigboomParam {
        public String faceModel;
        public String personModel;
        public String saliencyModel;
        public String autoViewModel;
        public String asteroidModel;
        public String cachePath;
        public boolean debug;
    }

    /**
     * SUCCESS is zero and ERROR_INIT is negative.
     */
    public static final class PhotoBigboomErrorCode {
        public static final int SUCCESS = 0;
        public static final int ERROR_INIT = -1;
    }

    public interface PhotoBigboomCallback {
        ClipRenderInfo onGetPlaneStitchRenderModel();
        ClipRenderInfo onGetSphereRenderModel();
    }

    private PhotoBigboomCallback mPhotoBigboomCallback;

    /**
     * 算法调用
     * @param photoBigboomParam
     * @return
     */
    public int init(PhotoBigboomParam photoBigboomParam) {
        // A null photoBigboomParam throws NullPointerException while the first field is read,
        // before nativeInit is reached.
        return nativeInit(photoBigboomParam.faceModel,
                photoBigboomParam.personModel,
                photoBigboomParam.saliencyModel,
                photoBigboomParam.autoViewModel,
                photoBigboomParam.asteroidModel,
                photoBigboomParam.cachePath,
                photoBigboomParam.debug);
    }

    /**
     * 算法调用
     * @param video
     * @param result
     * @return
     */
    public int getResult(String video, PhotoBigboomResult result) {
        // Both arguments pass through unchanged; the returned int is whatever nativeGetResult
        // reports.
        return nativeGetResult(video, result);
    }

    /**
     * Runs on the calling thread; a null callback passed to the constructor would make this throw
     * NullPointerException.
     */
    private RenderModel onGetPlaneStitchRenderModel() {
        ClipRenderInfo info = mPhotoBigboomCallback.onGetPlaneStitchRenderModel();
        return RenderModelUtil.createRootRenderModel(info, null);
    }

    private RenderModel onGetSphereRenderModel() {
        ClipRenderInfo info = mPhotoBigboomCallback.onGetSphereRenderModel();
        return RenderModelUtil.createRootRenderModel(info, null);
    }

    private static native long createNativeWrap();

    /**
     * The native wrapper is created first, as this(...) requires, and the callback is stored
     * afterwards.
     */
    public AlgoPhotoBigboom(PhotoBigboomCallback callback) {
        this(createNativeWrap());
        setRequireFreeManually();
        mPhotoBigboomCallback = callback;
    }

    protected AlgoPhotoBigboom(long swigCPtr) {
        super(swigCPtr, TAG);
    }

    private native int nativeInit(String faceModel,
                                  String personModel,
                                  String saliencyModel,
                                  String autoViewModel,
                                  String asteroidModel,
                                  String cachePath,
                                  boolean debug);

    private native int nativeGetResult(String video, PhotoBigboomResult result);

    private native void nativeRelease();

    /**
     * Here mReleased is set only after nativeRelease and free both return, so if either throws the
     * flag stays false and a later call repeats them.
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
     * Throws IllegalStateException for an object that was never released; after release, the inner
     * call returns at once.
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
