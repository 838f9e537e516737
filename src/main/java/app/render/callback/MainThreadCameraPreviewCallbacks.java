/*
 * Wraps another camera preview render callback so that each of its five query methods is passed as
 * a lambda to RenderModelUtil2.runCallbackOrCrash, and whatever that helper returns goes straight
 * back to the caller. The wrapper keeps no state beyond the delegate and adds no logic of its own.
 */
package app.render.callback;

import render.util.RenderModelUtil2;

import com.melsatra.arvbmg.previewer.BMGCameraPreviewerSessionRender;
import com.melsatra.arvbmg.previewer.ClipRenderInfo;
import com.melsatra.arvbmg.previewer.MultiViewRectInfo;

/**
 * {@link BMGCameraPreviewerSessionRender.CameraPreviewRenderCallback}的代理，
 * 每个回调都经由{@link RenderModelUtil2}转发给被代理实例并返回其结果
 */
public final class MainThreadCameraPreviewCallbacks implements BMGCameraPreviewerSessionRender.CameraPreviewRenderCallback {

    /**
     * 被代理的{@link BMGCameraPreviewerSessionRender.CameraPreviewRenderCallback} 实例
     */
    public final BMGCameraPreviewerSessionRender.CameraPreviewRenderCallback delegate;

    /**
     * 构造函数
     *
     * @param delegate 被代理的 {@link BMGCameraPreviewerSessionRender.CameraPreviewRenderCallback}
     */
    public MainThreadCameraPreviewCallbacks(BMGCameraPreviewerSessionRender.CameraPreviewRenderCallback delegate) {
        // No null check is made here, so a null delegate only shows up as a NullPointerException
        // once a lambda runs inside the helper.
        this.delegate = delegate;
    }

    @Override
    public ClipRenderInfo onGetCameraHistorgramClipRenderInfo() {
        return RenderModelUtil2.runCallbackOrCrash(() -> delegate.onGetCameraHistorgramClipRenderInfo());
    }

    @Override
    public ClipRenderInfo onGetCameraLiveClipRenerInfo() {
        return RenderModelUtil2.runCallbackOrCrash(() -> delegate.onGetCameraLiveClipRenerInfo());
    }

    @Override
    public MultiViewRectInfo onGetCameraLiveMultivewRectInfo() {
        return RenderModelUtil2.runCallbackOrCrash(() -> delegate.onGetCameraLiveMultivewRectInfo());
    }

    @Override
    public boolean onGetCameraLiveMultiviewFrameRender() {
        // This is the only primitive result, yet it goes through the same helper as the
        // object-returning callbacks.
        return RenderModelUtil2.runCallbackOrCrash(() -> delegate.onGetCameraLiveMultiviewFrameRender());
    }

    @Override
    public ClipRenderInfo onGetCameraMultviewTrackClipRenderInfo() {
        return RenderModelUtil2.runCallbackOrCrash(() -> delegate.onGetCameraMultviewTrackClipRenderInfo());
    }
}
