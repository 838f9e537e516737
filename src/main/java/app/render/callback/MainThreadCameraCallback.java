package app.render.callback;

import render.util.RenderModelUtil2;

import com.melsatra.arvbmg.previewer.BMGCameraPreviewerSessionRender;
import com.melsatra.onestream.pipeline.ICameraPreviewPipeline;

/**
 * Wraps a camera pipeline callback. Every event returns nothing, so each is forwarded through
 * RenderModelUtil2.runSafely with its arguments unchanged.
 */
public final class MainThreadCameraCallback implements BMGCameraPreviewerSessionRender.CameraPipelineCallback {
    public final BMGCameraPreviewerSessionRender.CameraPipelineCallback delegate;

    public MainThreadCameraCallback(BMGCameraPreviewerSessionRender.CameraPipelineCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCameraMultiviewTrackError(final int result, final int fps, final double width) {
        RenderModelUtil2.runSafely(() -> {
            this.delegate.onCameraMultiviewTrackError(result, fps, width);
        });
    }

    @Override
    public void onCameraMultiviewTrackInfo(final float[] info, final double fov) {
        RenderModelUtil2.runSafely(() -> {
            this.delegate.onCameraMultiviewTrackInfo(info, fov);
        });
    }

    @Override
    public void onCameraRotation(final int cameraType) {
        RenderModelUtil2.runSafely(() -> {
            this.delegate.onCameraRotation(cameraType);
        });
    }

    @Override
    public void onCreateCameraPipeline(final ICameraPreviewPipeline pipeline) {
        // The same pipeline object reaches the delegate on create and on release. The wrapper
        // keeps no reference to it.
        RenderModelUtil2.runSafely(() -> {
            this.delegate.onCreateCameraPipeline(pipeline);
        });
    }

    @Override
    public void onReleaseCameraPipeline(final ICameraPreviewPipeline pipeline) {
        RenderModelUtil2.runSafely(() -> {
            this.delegate.onReleaseCameraPipeline(pipeline);
        });
    }

    @Override
    public void onUpdateHistogram(final int[] colors) {
        RenderModelUtil2.runSafely(() -> {
            this.delegate.onUpdateHistogram(colors);
        });
    }
}
