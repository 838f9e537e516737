// Stand-in for the render engine's live camera preview session (not served here): only the callback types this app implements.
package com.melsatra.arvbmg.previewer;

import com.melsatra.onestream.pipeline.ICameraPreviewPipeline;

public class BMGCameraPreviewerSessionRender {

    /** Camera pipeline events. */
    public interface CameraPipelineCallback {
        void onCameraMultiviewTrackError(int result, int fps, double width);

        void onCameraMultiviewTrackInfo(float[] info, double fov);

        void onCameraRotation(int cameraType);

        void onCreateCameraPipeline(ICameraPreviewPipeline pipeline);

        void onReleaseCameraPipeline(ICameraPreviewPipeline pipeline);

        void onUpdateHistogram(int[] colors);
    }

    /** Questions the live preview asks each frame. */
    public interface CameraPreviewRenderCallback {
        ClipRenderInfo onGetCameraHistorgramClipRenderInfo();

        ClipRenderInfo onGetCameraLiveClipRenerInfo();

        MultiViewRectInfo onGetCameraLiveMultivewRectInfo();

        boolean onGetCameraLiveMultiviewFrameRender();

        ClipRenderInfo onGetCameraMultviewTrackClipRenderInfo();
    }
}
