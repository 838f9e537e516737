/*
 * Java handle for a native single-target tracker whose pointer is kept by BMGNativeObjectRef. The
 * public constructor creates the native object and calls setRequireFreeManually. Setup goes
 * through init or initTrack, tracking goes through track, and each call passes a HybridRender to
 * native code and writes any results into a caller's TrackResult. release deinitializes and frees
 * the native side once. The mReleased flag it sets is checked again in finalize, so an instance
 * must be released before it is collected.
 */
package com.melsatra.algorithm;

import com.melsatra.arvbmg.render.rendermodel.BMGNativeObjectRef;
import com.melsatra.graphicpath.render.HybridRender;

public class SingleTargetTrack extends BMGNativeObjectRef {

    private static final String TAG = "SingleTargetTrack";

    protected boolean mReleased;

    /**
     * createNativeWrap returns the native pointer, which the protected constructor hands to the
     * base class together with TAG.
     */
    public SingleTargetTrack() {
        this(createNativeWrap());
        setRequireFreeManually();
    }

    @Override
    protected void finalize() throws Throwable {
        // An instance collected while mReleased is still false raises IllegalStateException here
        // instead of reaching super.finalize.
        if(!mReleased ){
                  throw new IllegalStateException(getName() + " not release before finalize ");
            }
        super.finalize();
    }

    /**
     * With a non-null targetRect, nativeInit2 receives its x, y, width, height and conincideRate,
     * and searchWindowScale and minActiveScale are dropped. With null, nativeInit receives those
     * two scales and no target box.
     */
    public int init(HybridRender hybridRender,String modelDir, String picDir, String roiRect, int maxDist, int minKeepFrameNum, float minShiWeight, float traceRatio, float classifyMinScore, boolean debug, int searchWindowNum, float searchWindowScale, float minActiveScale, SingleTargetTrackInfo.TrackInfo.SingleTargetRect targetRect){
        if (targetRect != null) {
            return nativeInit2(hybridRender,modelDir, picDir, roiRect, maxDist, minKeepFrameNum, minShiWeight, traceRatio, classifyMinScore, debug, searchWindowNum, targetRect.x, targetRect.y, targetRect.width, targetRect.height, targetRect.conincideRate);
        }
        return nativeInit(hybridRender,modelDir, picDir, roiRect, maxDist, minKeepFrameNum, minShiWeight, traceRatio, classifyMinScore, debug, searchWindowNum, searchWindowScale, minActiveScale);
    }

    public int initTrack(HybridRender hybridRender,String modelPath, String picPath, int frameIndex, SingleTargetTrackInfo.TrackResult result) {
       return nativeInitTrack(hybridRender,modelPath, picPath, frameIndex, result);
    }

    /**
     * Repeat calls return early, so release runs its native work at most once. nativeDeinit runs
     * before free while the handle is still valid. The flag is set last, so if either step throws,
     * the instance still counts as unreleased.
     */
    public void  release(HybridRender hybridRender){
        String name=getName()+" release";
        if(mReleased){
                         return ;
        }
        nativeDeinit(hybridRender);
        free();
        mReleased=true;
    }

    /**
     * The native side writes into result, and the int it returns is passed straight back.
     */
    public int track(HybridRender hybridRender, SingleTargetTrackInfo.TrackResult result) {
        return nativeTrack(hybridRender, result);
    }

    /**
     * Takes an existing native pointer; unlike the public constructor it does not call
     * setRequireFreeManually.
     */
    protected SingleTargetTrack(long nativeRef) {
        super(nativeRef, TAG);
    }

    private static native long createNativeWrap();

    private native int nativeInit(HybridRender hybridRender,String modelDir, String picFilePath, String roiRect, int maxDist, int minKeepFrameNum, float minShiWeight, float traceRatio, float classifyMinScore, boolean debug, int searchWindowNum, float searchWindowScale, float minActiveScale);
    private native void nativeEnableDebug();
    private native int nativeInit2(HybridRender hybridRender,String modelDir, String picFilePath, String roiRect, int maxDist, int minKeepFrameNum, float minShiWeight, float traceRatio, float classifyMinScore, boolean debug, int searchWindowNum, double targetX, double targetY, double targetW, double targetH, double conincideRate);
    private native int nativeInitTrack(HybridRender hybridRender,String modelPath, String picPath, int frameIndex, SingleTargetTrackInfo.TrackResult result);

    private native int nativeTrack(HybridRender hybridRender, SingleTargetTrackInfo.TrackResult mTrackedRect);

    private native void nativeDeinit(HybridRender hybridRender);

}
