/*
 * Wraps a session render callbacks object so that every notification, for the main stream and the
 * sub-stream alike, is passed as a lambda to RenderModelUtil2.runSafely, which decides how the
 * delegate call is run. All methods return void, so nothing flows back to the caller, and each
 * lambda captures its arguments by value.
 */
package app.render.callback;

import render.util.RenderModelUtil2;

import com.melsatra.arvbmg.previewer.BMGSessionRender;

/**
 * {@link BMGSessionRender.Callbacks}的代理，每个回调都经由{@link RenderModelUtil2}转发给被代理实例
 */
public final class MainThreadRenderCallbacks implements BMGSessionRender.Callbacks {

    /**
     * 被代理的{@link BMGSessionRender.Callbacks} 实例
     */
    public final BMGSessionRender.Callbacks delegate;

    /**
     * 构造函数
     *
     * @param delegate 被代理的{@link BMGSessionRender.Callbacks} 实例
     */
    public MainThreadRenderCallbacks(BMGSessionRender.Callbacks delegate) {
        // The field is final, so every forwarded call reaches the instance given here; null is not
        // rejected at this point.
        this.delegate = delegate;
    }

    @Override
    public void onComplete(int totalCount) {
        RenderModelUtil2.runSafely(() -> delegate.onComplete(totalCount));
    }

    @Override
    public void onDecodeReport(int totalDecodeNum, int totalRenderNum) {
        RenderModelUtil2.runSafely(() -> delegate.onDecodeReport(totalDecodeNum, totalRenderNum));
    }

    /**
     * The position, stack trace text and message are forwarded unchanged, with no filtering of
     * null strings.
     */
    @Override
    public void onFail(int pts, String stackTrace, String message) {
        RenderModelUtil2.runSafely(() -> delegate.onFail(pts, stackTrace, message));
    }

    @Override
    public void onFpsNotify(double fps) {
        RenderModelUtil2.runSafely(() -> delegate.onFpsNotify(fps));
    }

    @Override
    public void onPrepareCacheProgress(int progress) {
        RenderModelUtil2.runSafely(() -> delegate.onPrepareCacheProgress(progress));
    }

    @Override
    public void onPrepared() {
        RenderModelUtil2.runSafely(() -> delegate.onPrepared());
    }

    @Override
    public void onReBuffer(int curPts, int seekId) {
        RenderModelUtil2.runSafely(() -> delegate.onReBuffer(curPts, seekId));
    }

    @Override
    public void onSeek(int targetPts, int id, String stackTrace, String message) {
        // The seek id and both strings are passed through exactly as received.
        RenderModelUtil2.runSafely(() -> delegate.onSeek(targetPts, id, stackTrace, message));
    }

    @Override
    public void onStartLoading() {
        RenderModelUtil2.runSafely(() -> delegate.onStartLoading());
    }

    @Override
    public void onStopLoading() {
        RenderModelUtil2.runSafely(() -> delegate.onStopLoading());
    }


    /**
     * Each sub-stream method mirrors a main-stream one with the same parameters and the same
     * forwarding, so keeping the two paths aligned means editing both.
     */
    @Override
    public void onSubStreamDecodeReport(int totalDecodeNum, int totalRenderNum) {
        RenderModelUtil2.runSafely(() -> delegate.onSubStreamDecodeReport(totalDecodeNum, totalRenderNum));
    }

    @Override
    public void onSubStreamFail(int pts, String stackTrace, String message) {
        RenderModelUtil2.runSafely(() -> delegate.onSubStreamFail(pts, stackTrace, message));
    }

    @Override
    public void onSubStreamPrepared() {
        RenderModelUtil2.runSafely(() -> delegate.onSubStreamPrepared());
    }

    @Override
    public void onSubStreamSeek(int targetPts, int id, String stackTrace, String message) {
        RenderModelUtil2.runSafely(() -> delegate.onSubStreamSeek(targetPts, id, stackTrace, message));
    }

    @Override
    public void onSubStreamReBuffer(int curPts, int seekId) {
        RenderModelUtil2.runSafely(() -> delegate.onSubStreamReBuffer(curPts, seekId));
    }

    @Override
    public void onSubPrepareCacheProgress(int progress) {
        // Its name drops the Stream part used by the other sub-stream methods, but it pairs with
        // onPrepareCacheProgress through its single progress argument, which it forwards
        // unchanged.
        RenderModelUtil2.runSafely(() -> delegate.onSubPrepareCacheProgress(progress));
    }
}
