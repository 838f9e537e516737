// Stand-in for the render engine's render exporter (not served here): only the callback type this app implements.
package com.melsatra.arvbmg.exporter;

import com.melsatra.arvbmg.previewer.BMGSessionRender;
import com.melsatra.arvbmg.previewer.ClipRenderInfo;
import com.melsatra.arvbmg.previewer.MultiViewRectInfo;
import com.melsatra.arvbmg.render.filter.BlendImageInfo;
import com.melsatra.arvbmg.render.lottie.transform.LottieUpdateInfo;

public class OneRenderExport {

    /** Per-frame questions and notices of the exporter. */
    public interface RenderExportCallback {
        void onCutSceneFrameRender(int sceneId, double x, double y, double width, double height, int frameIndex, double duration, double startTime, double endTime, double param10);

        void onFrameRender(int frameIndex, double x, double y, double width, double height, boolean isKeyFrame);

        ClipRenderInfo onGetClipRenderInfo(int index);

        DashBoardImage onGetDashboard(int frameIndex, double playTime, double minTime, double duration);

        BMGSessionRender.LottieSetupInfo onLottieSetup(int index, int layer, double time);

        LottieUpdateInfo onLottieUpdate(int index, int layer, double time, double progress, double duration);

        boolean onMultiviewFrameRender(int frameIndex, double x, double y, double width, double height);

        BlendImageInfo onTrackFlash(int frameIndex, double playTime, double minTime, double duration);

        MultiViewRectInfo onUpdateMultiviewInfo(int frameIndex, double x, double y, double width, double height);

        ViewRect onViewRect(int frameIndex, double playTime, double minTime, double duration);
    }
}
