/*
 * Wraps a BMGSessionRender.PreviewerRenderCallback and forwards every previewer callback to it
 * with the same arguments in the same order. Methods that return nothing wrap the delegate call in
 * a Runnable for RenderModelUtil2.runSafely. Methods that return a value wrap it in a Callable for
 * RenderModelUtil2.runCallbackOrCrash and return what that yields. Each method first copies the
 * delegate into a final local that the anonymous class captures. Only onGetClipRenderInfo adds
 * work of its own, passing the delegate's result to validateRenderInfo.
 */
package app.render.callback;

import render.util.RenderModelUtil2;

import com.melsatra.algorithm.SingleTargetTrackInfo;
import com.melsatra.algorithm.StapleTrackResult;
import com.melsatra.arvbmg.exporter.ViewRect;
import com.melsatra.arvbmg.previewer.BMGSessionRender;
import com.melsatra.arvbmg.previewer.ClipRenderInfo;
import com.melsatra.arvbmg.previewer.MultiViewRectInfo;
import com.melsatra.arvbmg.render.filter.BlendImageInfo;
import com.melsatra.arvbmg.render.lottie.transform.LottieUpdateInfo;

import java.util.concurrent.Callable;

public final class PreviewerCallbackDispatcher implements BMGSessionRender.PreviewerRenderCallback {
    /**
     * Receives every forwarded call; set once by the constructor and never reassigned.
     */
    public final BMGSessionRender.PreviewerRenderCallback delegate;

    public PreviewerCallbackDispatcher(BMGSessionRender.PreviewerRenderCallback callback) {
        this.delegate = callback;
    }

    /**
     * All ten cut-scene arguments, including the second int and the four trailing doubles, are
     * forwarded in the order received.
     */
    @Override
    public void onCutSceneFrameRender(final int frameIndex, final double x, final double y, final double width, final double height, final int sceneId, final double duration, final double startTime, final double endTime, final double param10) {
        final BMGSessionRender.PreviewerRenderCallback target = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                target.onCutSceneFrameRender(frameIndex, x, y, width, height, sceneId, duration, startTime, endTime, param10);
            }
        });
    }

    /**
     * Per-frame notification, passed on through runSafely with its index and four doubles
     * unchanged.
     */
    @Override
    public void onFrameRender(final int i, final double param3, final double param4, final double param5, final double param6) {
        final BMGSessionRender.PreviewerRenderCallback target = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                target.onFrameRender(i, param3, param4, param5, param6);
            }
        });
    }

    /**
     * The validation call sits inside the Callable, so runCallbackOrCrash handles a failure thrown
     * there the same way as one thrown by the delegate. The result is returned only after
     * validateRenderInfo returns.
     */
    @Override
    public ClipRenderInfo onGetClipRenderInfo(final int index) {
        final BMGSessionRender.PreviewerRenderCallback target = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<ClipRenderInfo>() {
            @Override
            public ClipRenderInfo call() {
                ClipRenderInfo clipRenderInfo = target.onGetClipRenderInfo(index);
                RenderModelUtil2.validateRenderInfo(clipRenderInfo);
                return clipRenderInfo;
            }
        });
    }

    /**
     * Returns the delegate's Lottie setup info through runCallbackOrCrash; the two ints and the
     * double pass through untouched.
     */
    @Override
    public BMGSessionRender.LottieSetupInfo onLottieSetup(final int i, final int i2, final double param5) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<BMGSessionRender.LottieSetupInfo>() {
            @Override
            public BMGSessionRender.LottieSetupInfo call() {
                return callback.onLottieSetup(i, i2, param5);
            }
        });
    }

    /**
     * Follows the same pattern as onLottieSetup, for the per-update Lottie info.
     */
    @Override
    public LottieUpdateInfo onLottieUpdate(final int i, final int i2, final double param5) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<LottieUpdateInfo>() {
            @Override
            public LottieUpdateInfo call() {
                return callback.onLottieUpdate(i, i2, param5);
            }
        });
    }

    /**
     * The Callable yields a Boolean that is unboxed on return, so a null result from
     * runCallbackOrCrash would throw NullPointerException here.
     */
    @Override
    public boolean onMultiviewFrameRender(final int frameIndex, final double x, final double y, final double width, final double height) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return callback.onMultiviewFrameRender(frameIndex, x, y, width, height);
            }
        });
    }

    /**
     * Takes no arguments; the Runnable only calls the delegate's onRenderBefore.
     */
    @Override
    public void onRenderBefore() {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onRenderBefore();
            }
        });
    }

    /**
     * The three ints are captured as final locals and forwarded as they are.
     */
    @Override
    public void onRenderNotify(final int i, final int i2, final int i3) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onRenderNotify(i, i2, i3);
            }
        });
    }

    /**
     * This method and the next two relay the single-target tracking error, result and stop events,
     * each through its own runSafely call.
     */
    @Override
    public void onSingleTargetTrackError(final int i) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onSingleTargetTrackError(i);
            }
        });
    }

    /**
     * The track result is passed to the delegate as the same reference.
     */
    @Override
    public void onSingleTargetTrackResult(final SingleTargetTrackInfo.TrackResult trackResult) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onSingleTargetTrackResult(trackResult);
            }
        });
    }

    @Override
    public void onSingleTargetTrackStop() {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onSingleTargetTrackStop();
            }
        });
    }

    /**
     * The staple tracking error, result and stop events below mirror the single-target ones, each
     * wrapped in runSafely.
     */
    @Override
    public void onStapleTrackError(final int i) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onStapleTrackError(i);
            }
        });
    }

    /**
     * The StapleTrackResult reference reaches the delegate unchanged.
     */
    @Override
    public void onStapleTrackResult(final StapleTrackResult stapleTrackResult) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onStapleTrackResult(stapleTrackResult);
            }
        });
    }

    /**
     * Has no arguments and is forwarded through runSafely like the other stop events.
     */
    @Override
    public void onStapleTrackStop() {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onStapleTrackStop();
            }
        });
    }

    /**
     * The long argument is captured as a final local and forwarded unchanged.
     */
    @Override
    public void onStopTrack(final long j) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onStopTrack(j);
            }
        });
    }

    /**
     * Unlike onMultiviewFrameRender, this frame notification returns nothing, so it goes through
     * runSafely instead of runCallbackOrCrash.
     */
    @Override
    public void onSubStreamFrameRender(final int frameIndex, final double x, final double y, final double width, final double height) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onSubStreamFrameRender(frameIndex, x, y, width, height);
            }
        });
    }

    /**
     * Returns the delegate's BlendImageInfo through runCallbackOrCrash without any validation.
     */
    @Override
    public BlendImageInfo onTrackFlash(final int i, final double param3, final double param4, final double param5) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<BlendImageInfo>() {
            @Override
            public BlendImageInfo call() {
                return callback.onTrackFlash(i, param3, param4, param5);
            }
        });
    }

    /**
     * The String and boolean are forwarded as received, and a null String is passed on as null.
     */
    @Override
    public void onTrackStart(final String str, final boolean z) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onTrackStart(str, z);
            }
        });
    }

    /**
     * No copies of the three float arrays are made here; the delegate receives the caller's own
     * references.
     */
    @Override
    public void onTrackUpdate(final int trackId, final long timestampUs, final float score, final float[] rect, final float[] gyro, final float[] extra) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        RenderModelUtil2.runSafely(new Runnable() {
            @Override
            public void run() {
                callback.onTrackUpdate(trackId, timestampUs, score, rect, gyro, extra);
            }
        });
    }

    /**
     * Returns the delegate's MultiViewRectInfo through runCallbackOrCrash, with the int and four
     * doubles unchanged.
     */
    @Override
    public MultiViewRectInfo onUpdateMultiviewInfo(final int i, final double param3, final double param4, final double param5, final double param6) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<MultiViewRectInfo>() {
            @Override
            public MultiViewRectInfo call() {
                return callback.onUpdateMultiviewInfo(i, param3, param4, param5, param6);
            }
        });
    }

    /**
     * Returns the delegate's ViewRect; the preview form of this request takes four doubles after
     * the int.
     */
    @Override
    public ViewRect onUpdateViewRect(final int i, final double param3, final double param4, final double param5, final double param6) {
        final BMGSessionRender.PreviewerRenderCallback callback = this.delegate;
        return RenderModelUtil2.runCallbackOrCrash(new Callable<ViewRect>() {
            @Override
            public ViewRect call() {
                return callback.onUpdateViewRect(i, param3, param4, param5, param6);
            }
        });
    }
}
