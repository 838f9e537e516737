// Stand-in for the render engine's image exporter (not served here): only the callback type this app implements.
package com.melsatra.arvbmg.exporter;

import com.melsatra.arvbmg.previewer.ClipRenderInfo;
import com.melsatra.arvbmg.render.filter.BlendImageInfo;

import java.nio.ByteBuffer;

public class BMGImageExport {

    /** Thumbnail export questions and results. */
    public interface ThumbExportCallback {
        void onDecodeData(ByteBuffer pixel, int width, int height);

        void onFrameRender(int frame, double scale, double trans, double fov, double ratio);

        ClipRenderInfo onGetClipRenderInfo(int trackIndex);

        DashBoardImage onGetDashboard(int frameIndex, double playTime, double minTime, double duration);

        BlendImageInfo onTrackFlash(int frameIndex, double playTime, double minTime, double duration);
    }
}
