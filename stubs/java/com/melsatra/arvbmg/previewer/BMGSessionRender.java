// Stand-in for the render engine's preview session (not served here): only the callback types this app implements; no native renderer exists.
package com.melsatra.arvbmg.previewer;

import com.melsatra.algorithm.SingleTargetTrackInfo;
import com.melsatra.algorithm.StapleTrackResult;
import com.melsatra.arvbmg.exporter.ViewRect;
import com.melsatra.arvbmg.render.filter.BlendImageInfo;
import com.melsatra.arvbmg.render.lottie.transform.LottieUpdateInfo;

public class BMGSessionRender {

    /** Setup data of a Lottie overlay. */
    public static class LottieSetupInfo {
    }

    /** Playback state of the session. */
    public interface Callbacks {
        void onComplete(int totalCount);

        void onDecodeReport(int totalDecodeNum, int totalRenderNum);

        void onFail(int pts, String stackTrace, String message);

        void onFpsNotify(double fps);

        void onPrepareCacheProgress(int progress);

        void onPrepared();

        void onReBuffer(int curPts, int seekId);

        void onSeek(int targetPts, int id, String stackTrace, String message);

        void onStartLoading();

        void onStopLoading();

        void onSubStreamDecodeReport(int totalDecodeNum, int totalRenderNum);

        void onSubStreamFail(int pts, String stackTrace, String message);

        void onSubStreamPrepared();

        void onSubStreamSeek(int targetPts, int id, String stackTrace, String message);

        void onSubStreamReBuffer(int curPts, int seekId);

        void onSubPrepareCacheProgress(int progress);
    }

    /** Per-frame questions and notices of the renderer. */
    public interface PreviewerRenderCallback {
        void onCutSceneFrameRender(int frameIndex, double x, double y, double width, double height, int sceneId, double duration, double startTime, double endTime, double param10);

        void onFrameRender(int frameIndex, double x, double y, double width, double height);

        ClipRenderInfo onGetClipRenderInfo(int index);

        LottieSetupInfo onLottieSetup(int index, int layer, double time);

        LottieUpdateInfo onLottieUpdate(int index, int layer, double time);

        boolean onMultiviewFrameRender(int frameIndex, double x, double y, double width, double height);

        void onRenderBefore();

        void onRenderNotify(int type, int code, int value);

        void onSingleTargetTrackError(int code);

        void onSingleTargetTrackResult(SingleTargetTrackInfo.TrackResult trackResult);

        void onSingleTargetTrackStop();

        void onStapleTrackError(int code);

        void onStapleTrackResult(StapleTrackResult stapleTrackResult);

        void onStapleTrackStop();

        void onStopTrack(long time);

        void onSubStreamFrameRender(int frameIndex, double x, double y, double width, double height);

        BlendImageInfo onTrackFlash(int frameIndex, double playTime, double minTime, double duration);

        void onTrackStart(String name, boolean started);

        void onTrackUpdate(int trackId, long timestampUs, float score, float[] rect, float[] gyro, float[] extra);

        MultiViewRectInfo onUpdateMultiviewInfo(int frameIndex, double x, double y, double width, double height);

        ViewRect onUpdateViewRect(int frameIndex, double x, double y, double width, double height);
    }
}
