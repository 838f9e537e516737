/*
 * Wraps a OneRenderExport.RenderExportCallback and forwards each render-export callback to it,
 * with arguments unchanged and in order. Notifications without a result go to
 * RenderModelUtil2.runSafely as a Runnable. Callbacks that return data go to
 * RenderModelUtil2.runCallbackOrCrash as a Callable. onGetClipRenderInfo also passes its result to
 * validateRenderInfo before returning it.
 */
package app.render.callback;

import render.util.RenderModelUtil2;

import com.melsatra.arvbmg.exporter.DashBoardImage;
import com.melsatra.arvbmg.exporter.OneRenderExport;
import com.melsatra.arvbmg.exporter.ViewRect;
import com.melsatra.arvbmg.previewer.BMGSessionRender;
import com.melsatra.arvbmg.previewer.ClipRenderInfo;
import com.melsatra.arvbmg.previewer.MultiViewRectInfo;
import com.melsatra.arvbmg.render.filter.BlendImageInfo;
import com.melsatra.arvbmg.render.lottie.transform.LottieUpdateInfo;

import java.util.concurrent.Callable;

public final class RenderExportCallbackDispatcher implements OneRenderExport.RenderExportCallback {
    /**
     * Receives each forwarded call; assigned once in the constructor.
     */
    public final OneRenderExport.RenderExportCallback delegate;

    public RenderExportCallbackDispatcher(OneRenderExport.RenderExportCallback callback) {
        this.delegate = callback;
    }

    /**
     * All ten arguments pass through in the order received, including the int named frameIndex in
     * sixth place.
     */
    @Override
    public void onCutSceneFrameRender(final int sceneId, final double x, final double y, final double width, final double height, final int frameIndex, final double duration, final double startTime, final double endTime, final double param10) {
        final OneRenderExport.RenderExportCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onCutSceneFrameRender(sceneId, x, y, width, height, frameIndex, duration, startTime, endTime, param10);
            }
        });
    }

    /**
     * The isKeyFrame flag is forwarded together with the frame index and the four doubles.
     */
    @Override
    public void onFrameRender(final int i, final double param3, final double param4, final double param5, final double param6, final boolean isKeyFrame) {
        final OneRenderExport.RenderExportCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onFrameRender(i, param3, param4, param5, param6, isKeyFrame);
            }
        });
    }

    /**
     * Validation runs inside the Callable, after the delegate returns and before
     * runCallbackOrCrash hands the result back. Failures from the delegate and from validation
     * therefore go through the same wrapper.
     */
    @Override
    public ClipRenderInfo onGetClipRenderInfo(final int index) {
        final OneRenderExport.RenderExportCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<ClipRenderInfo>() {
            @Override
            public ClipRenderInfo call() {
                ClipRenderInfo clipRenderInfo = callback.onGetClipRenderInfo(index);
                RenderModelUtil2.validateRenderInfo(clipRenderInfo);
                return clipRenderInfo;
            }
        });
    }

    /**
     * Returns the delegate's DashBoardImage through runCallbackOrCrash, with the int and three
     * doubles unchanged.
     */
    @Override
    public DashBoardImage onGetDashboard(final int i, final double param3, final double param4, final double param5) {
        final OneRenderExport.RenderExportCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<DashBoardImage>() {
            @Override
            public DashBoardImage call() {
                return callback.onGetDashboard(i, param3, param4, param5);
            }
        });
    }

    /**
     * The two ints and the double pass unchanged to the delegate's onLottieSetup.
     */
    @Override
    public BMGSessionRender.LottieSetupInfo onLottieSetup(final int i, final int i2, final double param5) {
        final OneRenderExport.RenderExportCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<BMGSessionRender.LottieSetupInfo>() {
            @Override
            public BMGSessionRender.LottieSetupInfo call() {
                return callback.onLottieSetup(i, i2, param5);
            }
        });
    }

    /**
     * The export form of the Lottie update carries three doubles after the two ints, all forwarded
     * unchanged.
     */
    @Override
    public LottieUpdateInfo onLottieUpdate(final int i, final int i2, final double param5, final double param6, final double param7) {
        final OneRenderExport.RenderExportCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<LottieUpdateInfo>() {
            @Override
            public LottieUpdateInfo call() {
                return callback.onLottieUpdate(i, i2, param5, param6, param7);
            }
        });
    }

    /**
     * The Boolean from the Callable is unboxed on return, so a null result would throw
     * NullPointerException here.
     */
    @Override
    public boolean onMultiviewFrameRender(final int frameIndex, final double x, final double y, final double width, final double height) {
        final OneRenderExport.RenderExportCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return callback.onMultiviewFrameRender(frameIndex, x, y, width, height);
            }
        });
    }

    /**
     * The BlendImageInfo is returned as the delegate produced it, without validation.
     */
    @Override
    public BlendImageInfo onTrackFlash(final int i, final double param3, final double param4, final double param5) {
        final OneRenderExport.RenderExportCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<BlendImageInfo>() {
            @Override
            public BlendImageInfo call() {
                return callback.onTrackFlash(i, param3, param4, param5);
            }
        });
    }

    /**
     * Forwards the int and four doubles and returns the delegate's MultiViewRectInfo.
     */
    @Override
    public MultiViewRectInfo onUpdateMultiviewInfo(final int i, final double param3, final double param4, final double param5, final double param6) {
        final OneRenderExport.RenderExportCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<MultiViewRectInfo>() {
            @Override
            public MultiViewRectInfo call() {
                return callback.onUpdateMultiviewInfo(i, param3, param4, param5, param6);
            }
        });
    }

    /**
     * This is the export-side view rectangle request, taking an int and three doubles; the
     * ViewRect comes back through runCallbackOrCrash.
     */
    @Override
    public ViewRect onViewRect(final int i, final double param3, final double param4, final double param5) {
        final OneRenderExport.RenderExportCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<ViewRect>() {
            @Override
            public ViewRect call() {
                return callback.onViewRect(i, param3, param4, param5);
            }
        });
    }
}
