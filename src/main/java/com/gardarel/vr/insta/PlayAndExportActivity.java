/*
 * Plays a captured image or video from the file paths passed in the intent, and exports it as a
 * panorama file to the cache directory. onCreate wraps the paths in a WorkWrapper, wires the seek
 * bar and starts the matching player. The export callbacks only log progress and show a toast with
 * the result. The preview-mode button cycles through modes 1 to 4, and each step either switches
 * the players' view mode or restarts playback with other render settings. The seek bar, the time
 * labels and a tap gesture control video playback.
 */
package com.gardarel.vr.insta;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.melsatra.sdkmedia.export.ExportImageParamsBuilder;
import com.melsatra.sdkmedia.export.ExportUtils;
import com.melsatra.sdkmedia.export.ExportVideoParamsBuilder;
import com.melsatra.sdkmedia.export.IExportCallback;
import com.melsatra.sdkmedia.player.image.ImageParamsBuilder;
import com.melsatra.sdkmedia.player.image.InstaImagePlayerView;
import com.melsatra.sdkmedia.player.listener.PlayerGestureListener;
import com.melsatra.sdkmedia.player.listener.PlayerViewListener;
import com.melsatra.sdkmedia.player.listener.VideoStatusListener;
import com.melsatra.sdkmedia.player.video.InstaVideoPlayerView;
import com.melsatra.sdkmedia.player.video.VideoParamsBuilder;
import com.melsatra.sdkmedia.work.WorkWrapper;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.util.StoragePaths;
import com.gardarel.vr.util.TimeFormat;
import com.gardarel.vr.utils.LogUtils;

import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gallery_insta_preview)
public class PlayAndExportActivity extends ParentActivity implements IExportCallback {
    /**
     * Set once for the class. Export targets add the current millisecond time and an extension
     * straight onto it, with no separator in between.
     */
    private static final String cacheDir = StoragePaths.getCacheDir();
    private WorkWrapper workWrapper;
    @ViewInject(R.id.imagePlayer)
    private InstaImagePlayerView imagePlayer;
    @ViewInject(R.id.videoPlayer)
    private InstaVideoPlayerView videoPlayer;
    /**
     * When true, image playback is told to play from hdrOutputPath instead of the wrapped files.
     */
    private boolean useUrlForPlay = false;
    private ExportTask exportTask;
    /**
     * The path is fixed when the activity instance is created, with a slash before the file name.
     */
    private String hdrOutputPath = StoragePaths.getCacheDir() + "/generate_hdr_" + System.currentTimeMillis() + ".jpg";

    @Event(R.id.iv_back)
    private void back(View view) {
        finish();
    }

    @Event(R.id.ivDownload)
    private void ivDownload(View view) {
        // The export type follows the wrapped work: video or image.
        if (workWrapper.isVideo()) {
            exportVideo();
        } else {
            exportImage();
        }
    }

    private static class ExportTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

    private void exportVideo() {
        // Video export renders a 2048x1024 panorama, which is a 2:1 frame. Progress and the result
        // come back through this activity's IExportCallback methods.
        ExportVideoParamsBuilder builder = new ExportVideoParamsBuilder()
                .setExportMode(ExportUtils.ExportMode.PANORAMA)
                .setTargetPath(cacheDir + System.currentTimeMillis() + ".mp4")
                .setWidth(2048)
                .setHeight(1024);
        ExportUtils.exportVideo(workWrapper, builder, this);
    }

    private void exportImage() {
        ExportImageParamsBuilder builder = new ExportImageParamsBuilder()
                .setExportMode(ExportUtils.ExportMode.PANORAMA)
                .setTargetPath(cacheDir + System.currentTimeMillis() + ".jpg");
        ExportUtils.exportImage(workWrapper, builder, this);
    }

    /**
     * Entry point for other screens: the path array is stored under the extra key that onCreate
     * reads back.
     */
    public static void launchActivity(Context context, String[] path) {
        Intent intent = new Intent(context, PlayAndExportActivity.class);
        intent.putExtra("CAMERA_FILE_PATH", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] path = getIntent().getStringArrayExtra("CAMERA_FILE_PATH");
        // Without paths there is nothing to play, so the screen closes before any player is
        // touched.
        if (path == null) {
            finish();
            return;
        }
        workWrapper = new WorkWrapper(path);
        // Wires the seek bar for both images and videos, although only video playback shows the
        // control group.
        initPresenter();
        if (workWrapper.isVideo()) {
            playVideo(false);
        } else {
            playImage(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each resource is released only if it is present; the task is cancelled with interruption
        // allowed.
        if (exportTask != null) {
            exportTask.cancel(true);
        }

        if (imagePlayer != null) {
            imagePlayer.destroy();
        }

        if (videoPlayer != null) {
            videoPlayer.destroy();
        }
    }

    @Override
    public void onProgress(float progress) {
        // Progress arrives as a fraction, so 0.456 is logged as "45.6%".
        LogUtils.log(String.format(Locale.CHINA, "%.1f", progress * 100) + "%");
    }

    @Override
    public void onSuccess() {
        showToast("导出成功");
    }

    @Override
    public void onFail(int errCode, String msg) {
        showToast("导出失败");
    }

    @Override
    public void onCancel() {
        showToast("导出已停止");
    }

    /**
     * Both playback methods install their listeners and call prepare and play again on every call.
     * switchMode relies on this to restart playback with new settings.
     */
    private void playImage(boolean isSwitchingAnimation) {
        imagePlayer.setVisibility(View.VISIBLE);

        imagePlayer.setLifecycle(getLifecycle());
        imagePlayer.setPlayerViewListener(new PlayerViewListener() {
            @Override
            public void onLoadingStatusChanged(boolean isLoading) {

            }

            @Override
            public void onLoadingFinish() {
                LogUtils.log("加载完成");
            }

            @Override
            public void onFail(int what, String extra) {
                LogUtils.log(String.format("失败(%d)  %s", what, extra));
            }
        });

        ImageParamsBuilder builder = new ImageParamsBuilder();
        builder.setWithSwitchingAnimation(true);
        // Only preview mode 4 passes true, which adds render model type 10 and a 2:1 screen ratio.
        if (isSwitchingAnimation) {
            builder.setRenderModelType(10);
            builder.setScreenRatio(2, 1);
        }

        if (useUrlForPlay) {
            builder.setUrlForPlay(hdrOutputPath);
        }
        imagePlayer.prepare(workWrapper, builder);
        imagePlayer.play();
    }

    private void playVideo(boolean isSwitchingAnimation) {
        // Video playback also shows the playback control group; image playback leaves it as it is.
        controlGroup.setVisibility(View.VISIBLE);
        videoPlayer.setVisibility(View.VISIBLE);

        videoPlayer.setLifecycle(getLifecycle());
        videoPlayer.setPlayerViewListener(new PlayerViewListener() {
            @Override
            public void onLoadingStatusChanged(boolean isLoading) {

            }

            @Override
            public void onLoadingFinish() {
                LogUtils.log("加载完成");
            }

            @Override
            public void onFail(int what, String extra) {
                LogUtils.log(String.format("失败(%d)  %s", what, extra));
            }
        });
        videoPlayer.setVideoStatusListener(new VideoStatusListener() {
            @Override
            public void onPlayStateChanged(boolean isPlaying) {
            }

            // The bar's maximum and position use the player's own time values cast to int, so on
            // release seekTo receives a value in that same unit.
            @Override
            public void onProgressChanged(long progress, long totalTime) {
                seekBar.setMax((int) totalTime);
                seekBar.setProgress((int) progress);
                currentTimeText.setText(TimeFormat.format(progress));
                durationText.setText(TimeFormat.format(totalTime));
            }

            @Override
            public void onCompletion() {
            }

            // Playback resumes after every completed seek, which pairs with the pause in
            // onStartTrackingTouch.
            @Override
            public void onSeekComplete() {
                videoPlayer.resume();
            }
        });

        videoPlayer.setGestureListener(new PlayerGestureListener() {
            @Override
            public boolean onTap(MotionEvent e) {
                //手势点击
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                } else if (!videoPlayer.isLoading() && !videoPlayer.isSeeking()) {
                    videoPlayer.resume();
                }
                return false;
            }
        });
        VideoParamsBuilder builder = new VideoParamsBuilder();
        builder.setWithSwitchingAnimation(true);
        if (isSwitchingAnimation) {
            builder.setRenderModelType(10);
            builder.setScreenRatio(2, 1);
        }
        videoPlayer.prepare(workWrapper, builder);
        videoPlayer.play();
    }

    private void initPresenter() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging pauses playback; the seek happens only on release, to the bar's final
                // position.
                videoPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    @Event(R.id.ivPlayToggle)
    private void play(View view) {
        // The checked state pauses playback and changes the icon; the unchecked state only
        // resumes.
        if (playToggle.isChecked()) {
            videoPlayer.pause();
            playToggle.setBackgroundResource(R.drawable.minivideo_play_icon);
        } else {
            videoPlayer.resume();
        }
    }

    @ViewInject(R.id.cl_play_container)
    private Group controlGroup;
    @ViewInject(R.id.ivPlayToggle)
    private ToggleButton playToggle;
    @Event(R.id.previewModeButton)
    private void setPreviewMode(View view) {
        // Cycles from 1 to 2 to 3 to 4 and back to 1, and any other value stays unchanged.
        // initTitleBar then applies the new mode.
        switch (previewMode) {
            case 1:
                previewMode = 2;
                break;
            case 2:
                previewMode = 3;
                break;
            case 3:
                previewMode = 4;
                break;
            case 4:
                previewMode = 1;
                break;
        }
        initTitleBar();
    }

    @ViewInject(R.id.seekBar)
    private SeekBar seekBar;
    @ViewInject(R.id.currentTimeText)
    private TextView currentTimeText;
    @ViewInject(R.id.durationText)
    private TextView durationText;

    /**
     * Preview mode from 1 to 4. It starts at 1, which matches the normal playback that onCreate
     * starts.
     */
    int previewMode = 1;
    @ViewInject(R.id.previewModeButton)
    private ImageView previewModeButton;

    void initTitleBar() {
        // Sets the icon for the current mode and applies the mode through switchMode.
        switch (previewMode) {
            case 1:
                previewModeButton.setImageResource(R.drawable.topbar_panorama_normal);
                switchMode(1);
                break;
            case 2:
                previewModeButton.setImageResource(R.drawable.topbar_fisheye_normal);
                switchMode(2);
                break;
            case 3:
                previewModeButton.setImageResource(R.drawable.topbar_split_normal);
                switchMode(3);
                break;
            case 4:
                previewModeButton.setImageResource(R.drawable.topbar_side_normal);
                switchMode(4);
                break;
        }
    }

    void switchMode(int mode) {
        // Modes 1 and 4 restart playback on the player that matches the work type. Modes 2 and 3
        // switch the view mode on both the image player and the video player.
        switch (mode) {
            case 1:
                if (workWrapper.isVideo()) {
                    playVideo(false);
                } else {
                    playImage(false);
                }
                break;
            case 2:
                imagePlayer.switchFisheyeMode();
                videoPlayer.switchFisheyeMode();
                break;
            case 3:
                imagePlayer.switchPerspectiveMode();
                videoPlayer.switchPerspectiveMode();
                break;
            case 4:
                if (workWrapper.isVideo()) {
                    playVideo(true);
                } else {
                    playImage(true);
                }
                break;
        }
    }


}
