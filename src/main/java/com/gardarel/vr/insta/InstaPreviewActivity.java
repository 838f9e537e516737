/*
 * Camera preview screen that shows the live stream in a capture player and takes a photo or starts
 * and stops a recording, depending on the numeric mode passed in the intent. onCreate reads the
 * mode, registers for preview status and capture results, and starts the stream. onOpened prepares
 * and plays the player, and once loading finishes it hands the player's pipeline to the camera
 * manager. The stream is reopened in onStart and closed in onStop. Finished captures appear as a
 * thumbnail, and a runnable that fires once a second updates the recording time.
 */
package com.gardarel.vr.insta;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatra.sdkcamera.camera.InstaCameraManager;
import com.melsatra.sdkcamera.camera.callback.ICaptureStatusListener;
import com.melsatra.sdkcamera.camera.callback.IPreviewStatusListener;
import com.melsatra.sdkmedia.player.capture.CaptureParamsBuilder;
import com.melsatra.sdkmedia.player.capture.InstaCapturePlayerView;
import com.melsatra.sdkmedia.player.listener.PlayerViewListener;
import com.melsatra.sdkmedia.work.WorkWrapper;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lib.tiny3rd.image.RoundedCornersTransform;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.GalleryActivity;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.glide.GlideLoader2;
import com.gardarel.vr.util.TimeFormat;
import com.gardarel.vr.utils.LogUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_insta_preview)
public class InstaPreviewActivity extends ParentActivity implements IPreviewStatusListener {
    @ViewInject(R.id.tvGoGallery)
    private ImageView thumbnailView;
    @ViewInject(R.id.record_background)
    private View recordBackground;
    @ViewInject(R.id.fl_live_start)
    private View liveButton;
    @ViewInject(R.id.time_text)
    private TextView timeText;
    @ViewInject(R.id.player_view)
    private InstaCapturePlayerView playerView;
    /**
     * Mode read from the first intent parameter; "gallery" is stored as 0, which matches neither
     * branch in flLiveStart.
     */
    private Integer captureMode;// 121 普通拍摄 130 普通录影

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Event(R.id.iv_appbar_back)
    private void ivAppBarBackOnClick(View view) {
        ActivityStack.getInstance().finishActivity(InstaPreviewActivity.class);
    }

    @Event(R.id.tvGoGallery)
    private void tvGoGallery(View view) {
        // Passes the mode on as a string parameter, so 121 becomes "121".
        navigator.startActivityWithParam(GalleryActivity.class, captureMode + "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than "gallery" is parsed as an integer, so the parameter must be
        // numeric.
        captureMode = ("gallery".equals(ActivityNavigator.getParam1(getIntent())) ? 0 : Integer.valueOf(ActivityNavigator.getParam1(getIntent())));
        InstaCameraManager.getInstance().setPreviewStatusChangedListener(this);
        playerView.setLifecycle(getLifecycle());
        // 开启预览流
        InstaCameraManager.getInstance().startPreviewStream();
        // When a capture finishes, this re-enables the shutter that flLiveStart disabled, hides
        // loading, and loads the captured files into the thumbnail with a centre crop and rounded
        // corners.
        InstaCameraManager.getInstance().setCaptureStatusListener(new ICaptureStatusListener() {
            @Override
            public void onCaptureFinish(String[] oriPaths) {
                LogUtils.log(oriPaths.toString());
                liveButton.setEnabled(true);
                dismissLoading();
                WorkWrapper workWrapper = new WorkWrapper(oriPaths);
                GlideLoader2.with(InstaPreviewActivity.this).load(workWrapper).transform(new CenterCrop(), new RoundedCornersTransform(InstaPreviewActivity.this, 5)).placeholder(R.drawable.image_placeholder).priority(Priority.HIGH).into(thumbnailView);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the capture listener and stops the timer, so neither one touches views after
        // destruction.
        InstaCameraManager.getInstance().setCaptureStatusListener(null);
        x.task().removeCallbacks(timerRunnable);
        super.onDestroy();
    }

    void initTitleBar() {
    }

    @Event(R.id.fl_live_start)
    private void flLiveStart(View view) {
        // Photo mode disables the button until onCaptureFinish enables it again.
        if (captureMode.equals(121)) {
            liveButton.setEnabled(false);
            initTitleBar();
            InstaCameraManager.getInstance().startNormalCapture(false);
        } else if (captureMode.equals(130)) {
            liveButton.setEnabled(false);
            // Recording mode uses the selected state plus a visible timer to decide between
            // stopping and starting. Stopping resets the elapsed time and hides the label;
            // starting shows the label and posts the timer at once.
            if (liveButton.isSelected() && timeText.getVisibility() == View.VISIBLE) {
                liveButton.setSelected(false);
                recordBackground.setBackgroundResource(R.drawable.shape_circle_capture_round_y);
                InstaCameraManager.getInstance().stopNormalRecord();
                x.task().removeCallbacks(timerRunnable);
                elapsedMillis = 0;
                timeText.setVisibility(View.GONE);
            } else {
                liveButton.setSelected(true);
                recordBackground.setBackgroundResource(R.drawable.shape_capture_stop);
                initTitleBar();
                InstaCameraManager.getInstance().startNormalRecord();
                liveButton.setEnabled(true);
                timeText.setVisibility(View.VISIBLE);
                x.task().post(timerRunnable);
            }
        }
    }

    long elapsedMillis = 0;
    /**
     * Each run adds 1000 ms and schedules itself again one second later, so the label reads one
     * second right after the first post. After three runs, elapsedMillis is 3000.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedMillis += 1000;
            timeText.setText(TimeFormat.format(elapsedMillis));
            x.task().postDelayed(timerRunnable, 1000);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The stream is reopened on every start because onStop closes it.
        InstaCameraManager.getInstance().startPreviewStream();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a finishing activity drops the preview listener and destroys the player; a plain
        // stop just closes the stream so that onStart can reopen it.
        if (isFinishing()) {
            InstaCameraManager.getInstance().setPreviewStatusChangedListener(null);
            InstaCameraManager.getInstance().closePreviewStream();
            playerView.destroy();
        } else {
            InstaCameraManager.getInstance().closePreviewStream();
        }
    }

    @Override
    public void onOpening() {
        // The loading indicator shown here is hidden by onLoadingFinish, onCaptureFinish or
        // onError.
        showLoading(null);
    }

    @Override
    public void onOpened() {
        InstaCameraManager.getInstance().setStreamEncode();
        playerView.setPlayerViewListener(new PlayerViewListener() {
            @Override
            public void onLoadingFinish() {
                // Gives the player's render pipeline to the camera manager once loading finishes;
                // it is set back to null when the player releases it.
                InstaCameraManager.getInstance().setPipeline(playerView.getPipeline());
                dismissLoading();
            }

            @Override
            public void onReleaseCameraPipeline() {
                InstaCameraManager.getInstance().setPipeline(null);
            }
        });
        playerView.prepare(initPresenter());
        playerView.play();
        playerView.setKeepScreenOn(true);
    }

    @Override
    public void onIdle() {
        // An idle stream destroys the player and lets the screen sleep again.
        playerView.destroy();
        playerView.setKeepScreenOn(false);
    }

    @Override
    public void onError() {
        dismissLoading();
    }

    /**
     * Builds the player parameters from the connected camera's type, media offset and selfie flag,
     * with stabilisation enabled.
     */
    private CaptureParamsBuilder initPresenter() {
        CaptureParamsBuilder builder = new CaptureParamsBuilder()
                .setCameraType(InstaCameraManager.getInstance().getCameraType())
                .setMediaOffset(InstaCameraManager.getInstance().getMediaOffset())
                .setCameraSelfie(InstaCameraManager.getInstance().isCameraSelfie())
                .setStabType(-2)
                .setStabEnabled(true);
        builder.setRenderModelType(0);
        return builder;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
