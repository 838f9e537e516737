package app.render.callback;

import render.util.RenderModelUtil2;

import com.melsatra.arvbmg.exporter.BMGImageExport;
import com.melsatra.arvbmg.exporter.DashBoardImage;
import com.melsatra.arvbmg.previewer.ClipRenderInfo;
import com.melsatra.arvbmg.render.filter.BlendImageInfo;

import java.nio.ByteBuffer;

/**
 * Wraps another thumbnail export callback and routes every call through RenderModelUtil2 instead
 * of calling the delegate directly.
 */
public final class MainThreadThumbCallback implements BMGImageExport.ThumbExportCallback {
    public final BMGImageExport.ThumbExportCallback delegate;

    public MainThreadThumbCallback(BMGImageExport.ThumbExportCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDecodeData(final ByteBuffer pixel, final int width, final int height) {
        // Callbacks without a result go through runSafely. Callbacks that return a value go
        // through runCallbackOrCrash, whose result is handed back to the exporter.
        RenderModelUtil2.runSafely(() -> {
            this.delegate.onDecodeData(pixel, width, height);
        });
    }

    @Override
    public void onFrameRender(final int frame, final double scale, final double trans, final double fov, final double ratio) {
        RenderModelUtil2.runSafely(() -> {
            this.delegate.onFrameRender(frame, scale, trans, fov, ratio);
        });
    }

    @Override
    public ClipRenderInfo onGetClipRenderInfo(final int trackIndex) {
        return RenderModelUtil2.runCallbackOrCrash(() -> {
            // The delegate's ClipRenderInfo is checked by validateRenderInfo before it reaches the
            // exporter.
            ClipRenderInfo info = this.delegate.onGetClipRenderInfo(trackIndex);
            RenderModelUtil2.validateRenderInfo(info);
            return info;
        });
    }

    @Override
    public DashBoardImage onGetDashboard(final int iFrame, final double playTime, final double miniTime, final double duration) {
        return RenderModelUtil2.runCallbackOrCrash(() -> {
            return this.delegate.onGetDashboard(iFrame, playTime, miniTime, duration);
        });
    }

    @Override
    public BlendImageInfo onTrackFlash(final int iFrame, final double playTime, final double miniTime, final double duration) {
        return RenderModelUtil2.runCallbackOrCrash(() -> {
            return this.delegate.onTrackFlash(iFrame, playTime, miniTime, duration);
        });
    }
}
