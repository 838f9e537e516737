/*
 * Shows the RTSP feed of a networked 360 camera in the inherited panorama player and drives the
 * camera through command requests built from CameraActivity.uri. onCreate starts the player,
 * parses the mode parameter into cameraMode and binds CameraService. Once the service is bound,
 * serviceConnection queries live status and the ISO/EV/delay settings and pushes the camera mode.
 * onResponse then routes each reply by its message ID to update fields and views. Button handlers
 * send trigger, mode, ISO/EV and RTMP requests through presenter and keep liveButton disabled
 * until a matching reply or event arrives; countdownTask and timerTask run on x.task() for delayed
 * and timed recording, and onDestroy removes both, unbinds the service and releases the player.
 */
package com.gardarel.vr.immerse;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.warkiz.widget.IndicatorSeekBar;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.activity.CameraSettingActivity;
import com.gardarel.vr.activity.GalleryActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.protocol.business.DoPreLiveResponse;
import com.gardarel.vr.protocol.business.LyjCmdResponse;
import com.gardarel.vr.protocol.model.TecheErrorMsg;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.util.TimeFormat;
import com.gardarel.vr.widget.MessageDialog;

import f.a.a.k;
import f.a.a.m.i_2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@ContentView(R.layout.activity_lyj_preview)
public class LYJPreviewActivity extends MD360PlayerActivity implements IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnPreparedListener {
    /**
     * Set in onServiceConnected and stays null until the bind to CameraService completes.
     */
    CameraService cameraService;
    @ViewInject(R.id.playerGLSurfaceView)
    private GLSurfaceView glSurfaceView;
    @ViewInject(R.id.fl_live_panel)
    private FrameLayout livePanel;
    @ViewInject(R.id.tv_live_time)
    private TextView timerView;
    @ViewInject(R.id.tv_countdown)
    private TextView countdownView;
    @ViewInject(R.id.iv_preview_cover)
    private ImageView previewCover;
    @ViewInject(R.id.fl_live)
    private View liveButton;
    @ViewInject(R.id.v_live)
    private View liveIndicator;
    @ViewInject(R.id.iv_gallery)
    private ImageView recordIcon;
    @ViewInject(R.id.tv_f_gallery)
    private View galleryIcon;
    @ViewInject(R.id.isb_show_value)
    private IndicatorSeekBar valueSeekBar;
    @ViewInject(R.id.ll_pro_panel)
    private LinearLayout proPanel;
    @ViewInject(R.id.ll_scale_container)
    private LinearLayout scaleContainer;
    @ViewInject(R.id.tv_pro1)
    private TextView isoTab;
    @ViewInject(R.id.tv_pro2)
    private TextView evTab;
    @ViewInject(R.id.ll_pro_setting)
    private LinearLayout resetPanel;
    @ViewInject(R.id.iv_mode_capture)
    private ImageView videoModeIcon;
    @ViewInject(R.id.iv_mode_video)
    private ImageView photoModeIcon;

    /**
     * Camera command endpoint copied from CameraActivity.uri in onCreate; every setting, trigger
     * and RTMP request appends a query such as ?Trigger=1 to it.
     */
    private String cameraUrl;

    private IjkPlayerWrapper player = new IjkPlayerWrapper();

    /**
     * 0 when opened with "gallery", else the parsed parameter: 121 sends a single trigger, 130
     * records with a running timer, 10001 is live streaming. It is boxed, so the code compares
     * with equals or by unboxing with ==.
     */
    private Integer cameraMode;

    /**
     * Selects which setting the seek bar and the reset dialog act on, "iso" or "ev"; it starts as
     * iso.
     */
    private String paramMode = "iso";
    /**
     * ISO value last read from or sent to the camera, in -1..120; -1 is the bottom of the seek
     * range and is what reset sends.
     */
    private int isoValue;
    /**
     * EV value in -6..6; reset sends 0.
     */
    private int evValue;
    /**
     * Countdown seconds from the DelayTime entry of the settings reply; 0 or less skips the
     * countdown.
     */
    private int delayTime;

    /**
     * Elapsed recording time in ms shown by timerView; above 0 in mode 130 means a recording is
     * running, which blocks back, leaving and mode switches until the stop branch zeroes it.
     */
    long recordMillis;
    /**
     * Remaining countdown seconds, decremented once per countdownTask tick.
     */
    int countdownSeconds;

    @Override
    public void onBackPressed() {
        // Leaving is refused while a mode-130 recording has elapsed time; otherwise the activity
        // finishes through ActivityStack, unless the inherited isLoading flag is set, in which
        // case back does nothing.
        if (cameraMode.equals(130) && recordMillis > 0) {
            navigator.showToast("正在录制视频", true);
        } else {
            if (!isLoading) {
                ActivityStack.getInstance().finishActivity(LYJPreviewActivity.class);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player gets its listeners before the data source is set, so preparation and error
        // callbacks for this stream reach this activity.
        player.initPlayer(false);
        player.setPreparedListener(this);
        player.player.setOnErrorListener(this);
        player.player.setOnVideoSizeChangedListener(this);

        cameraUrl = CameraActivity.uri;
        String camIP = cameraUrl.replace("http://", "")
                .replace(":8080/command", "");
        player.setDataSource("rtsp://admin:admin@" + camIP + ":8554/us360.264");
        player.prepare();
        interactiveView.setState(2);
        backButton.setVisibility(View.INVISIBLE);
        // The first intent parameter is either "gallery", mapped to 0, or a number; a missing or
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        cameraMode = "gallery".equals(ActivityNavigator.getParam1(getIntent()))
                ? 0 : Integer.valueOf(ActivityNavigator.getParam1(getIntent()));
        // Live mode shows the gallery/live entry instead of the record icon; every other mode
        // shows the record icon and highlights the current mode.
        if (cameraMode == 10001) {
            galleryIcon.setVisibility(View.VISIBLE);
            recordIcon.setVisibility(View.GONE);
        } else {
            galleryIcon.setVisibility(View.GONE);
            recordIcon.setVisibility(View.VISIBLE);
            updateModeIcons();
        }
        // Stays disabled until the reply to the CameraMode request (300008) sent on service
        // connection re-enables it in onResponse.
        liveButton.setEnabled(false);

        // Of the three callbacks only b acts: it stores the progress in evValue or isoValue
        // according to paramMode and posts that value to the camera.
        valueSeekBar.setOnSeekChangeListener(new com.warkiz.widget.d_2() {
            @Override
            public void a(com.warkiz.widget.e_2 seekParams) {

            }

            @Override
            public void a(IndicatorSeekBar seekBar) {

            }

            @Override
            public void b(final IndicatorSeekBar seekBar) {
                LogUtils.logInfo("Dana " + seekBar.getProgress());
                if ("ev".equals(paramMode)) {
                    evValue = seekBar.getProgress();
                    presenter.postRawRequestByKey(PAR_EVVALUE, LyjCmdResponse.class, cameraUrl + "?EVValue=" + evValue);
                } else {
                    isoValue = seekBar.getProgress();
                    presenter.postRawRequestByKey(PAR_ISOVALUE, LyjCmdResponse.class, cameraUrl + "?ISOValue=" + isoValue);
                }
            }
        });

        // Bind to Service
        Intent intent = new Intent(this, CameraService.class);
        // Bound through the application context, and onDestroy unbinds through the same context;
        // BIND_AUTO_CREATE creates the service if it is not running.
        ParentApplication.applicationContext.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Event(R.id.iv_preview_cover)
    private void ivSetting(View v) {
        navigator.startActivityWithParam(CameraSettingActivity.class, "" + cameraMode);
    }

    @Event(R.id.ivAppBarBack)
    private void ivAppBarBackOnClick(View v) {
        // Same guard as onBackPressed, but without the isLoading check.
        if (cameraMode.equals(130) && recordMillis > 0) {
            navigator.showToast("正在录制视频", true);
        } else {
            ActivityStack.getInstance().finishActivity(LYJPreviewActivity.class);
        }
    }

    /**
     * Request keys passed to presenter and given back as messageID in onResponse, which branches
     * on them.
     */
    private final static int PAR_RTMPCONTROL = 300004;
    private final static int PAR_ISOVALUE = 3000010;
    private final static int PAR_RTMPSTATUS = 30000100;
    private final static int PAR_CMDIDENTIFY = 300002;
    private final static int PAR_GETCAMARESET = 300001;

    @Event(R.id.iv_gallery)
    private void tvGoGallery(View v) {
        navigator.startActivityWithParam(GalleryActivity.class, "" + cameraMode);
    }

    @Event(R.id.tv_pro_setting)
    private void tvProSetting(View v) {
        // On hide the reset panel returns except in live mode 10001; on show it is hidden, so
        // reset and the seek bar are never shown together.
        if (scaleContainer.getVisibility() == View.VISIBLE) { // Hide pro
            scaleContainer.setVisibility(View.GONE);
            valueSeekBar.setVisibility(View.GONE);
            proPanel.setVisibility(View.GONE);
            if (cameraMode != 10001) {
                resetPanel.setVisibility(View.VISIBLE);
            }
        } else { // Show pro
            scaleContainer.setVisibility(View.VISIBLE);
            valueSeekBar.setVisibility(View.VISIBLE);
            proPanel.setVisibility(View.VISIBLE);
            resetPanel.setVisibility(View.GONE);
        }
    }

    @Event(R.id.tv_pro1)
    private void tvProSetting1(View v) {
        // The scale is rebuilt for ISO and paramMode changes, so later seek and reset actions
        // target ISO.
        showIsoScale();
        resetTabColors();
        isoTab.setTextColor(getResources().getColor(R.color.iso_select));
        paramMode = "iso";
    }

    @Event(R.id.tv_pro2)
    private void tvProSetting2(View v) {
        showEvScale();
        resetTabColors();
        evTab.setTextColor(getResources().getColor(R.color.iso_select));
        paramMode = "ev";
    }

    @Event({R.id.iv_mode_video, R.id.iv_mode_capture})
    private void ivVideo(View v) {
        // Switching is blocked during a running recording; otherwise CameraMode=1 maps to 130 and
        // CameraMode=0 to 121. cameraMode changes locally before the camera replies.
        if (cameraMode.equals(130) && recordMillis > 0) {
            navigator.showToast("正在录制视频", true);
            return;
        }
        if (v.getId() == R.id.iv_mode_capture) {
            presenter.postRawRequestByKey(300008, LyjCmdResponse.class, cameraUrl + "?CameraMode=1");
            cameraMode = 130;
        } else {
            presenter.postRawRequestByKey(300008, LyjCmdResponse.class, cameraUrl + "?CameraMode=0");
            cameraMode = 121;
        }
        updateModeIcons();
    }

    @Event({R.id.tv_f_gallery, R.id.tv_go_live})
    private void tvGoLive(View v) {
        // Serves both the gallery entry and the go-live view. Without a liveId only a toast shows.
        // With one, the tap is ignored while liveButton is disabled; otherwise this activity
        // finishes and LiveActivity starts with liveId, "preview" when the live button is selected
        // (else null), and "4".
        if (CameraActivity.liveId != null) {
            if (!liveButton.isEnabled()) {
                return;
            }
            ActivityStack.getInstance().finishActivity(LYJPreviewActivity.class);
            String liveId = CameraActivity.liveId;
            String previewFlag = null;
            if (liveButton.isSelected()) {
                previewFlag = "preview";
            }
            navigator.startActivityWith3Params(LiveActivity.class, liveId, previewFlag, "4");
        } else {
            showToast("请到我的作品中观看");
        }
    }

    @Event(R.id.tv_reset)
    private void tvProSettingReset(View v) {
        // Confirm resets only the setting chosen by paramMode: ISO to -1, the bottom of its range,
        // or EV to 0, the middle of -6..6. It sends the value and redraws the matching scale.
        final MessageDialog dialog = new MessageDialog(LYJPreviewActivity.this);
        dialog.setMessageText("还原默认设置");
        dialog.setSubMessageText("确定要恢复“相机”的默认设置吗?");
        dialog.setCancelText("关闭");
        dialog.setConfirmText("确认");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if ("iso".equals(paramMode)) {
                    isoValue = -1;
                    presenter.postRawRequestByKey(PAR_ISOVALUE, LyjCmdResponse.class, cameraUrl + "?ISOValue=" + isoValue);
                    showIsoScale();
                } else if ("ev".equals(paramMode)) {
                    evValue = 0;
                    presenter.postRawRequestByKey(PAR_EVVALUE, LyjCmdResponse.class, cameraUrl + "?EVValue=" + evValue);
                    showEvScale();
                }
            }
        });
        dialog.show();
    }

    @Event(R.id.fl_live)
    private void flLiveStart(View v) {
        // Each branch disables liveButton, and it is re-enabled by a later reply or event tied to
        // the request sent here, which keeps repeated taps from sending duplicate requests.
        if (cameraMode.equals(121)) {
            liveButton.setEnabled(false);
            startRecord();
        } else if (cameraMode.equals(130)) {
            liveButton.setEnabled(false);
            // In mode 130 the selected state marks a running recording: stop sends Trigger=1
            // again, cancels timerTask and zeroes recordMillis so back and mode switches work
            // again; start selects the button and begins recording.
            if (liveButton.isSelected()) {
                // Stop
                liveButton.setSelected(false);
                liveIndicator.setBackgroundResource(R.drawable.vr_live_btn);
                presenter.postRawRequestByKey(PAR_TRIGGER, LyjCmdResponse.class, cameraUrl + "?Trigger=1");
                x.task().removeCallbacks(timerTask);
                recordMillis = 0;
                timerView.setVisibility(View.GONE);
            } else {
                liveButton.setSelected(true);
                startRecord();
            }
        } else if (cameraMode == 10001) {
            liveButton.setEnabled(false);
            // In live mode, stop ends the live session and turns RTMP off on the camera. Start
            // selects the button and calls startLive and doPreLive; the DoPreLiveResponse reply
            // (143) leads to RTMPUrl (300002) and then RTMPControl=1 (300003) in onResponse.
            if (liveButton.isSelected()) {
                presenter.stopLive(CameraActivity.liveId, 1);
                presenter.postRawRequestByKey(PAR_RTMPCONTROL, LyjCmdResponse.class, cameraUrl + "?RTMPControl=0");
            } else {
                liveButton.setSelected(true);
                liveIndicator.setBackgroundResource(R.drawable.vr_live_btn_stop);
                presenter.startLive(CameraActivity.liveId);
                presenter.doPreLive(CameraActivity.liveId);
            }
        }
    }

    /**
     * The trigger request goes out first. With delayTime > 0 the countdown runs and, in mode 130,
     * starts timerTask when it ends; with no delay mode 130 starts the timer at once. In mode 121
     * the countdown still shows but no timer follows.
     */
    void startRecord() {
        if (cameraMode.equals(121)) {
            sendStartTrigger121();
        } else if (cameraMode.equals(130)) {
            sendStartTrigger130();
            if (delayTime <= 0) {
                timerView.setVisibility(View.VISIBLE);
                x.task().post(timerTask);
            }
        }
        if (delayTime > 0) {
            countdownSeconds = delayTime;
            countdownView.setVisibility(View.VISIBLE);
            x.task().post(countdownTask);
        }
    }

    /**
     * Runs on the first post without delay, so the display shows 1 second at once, then adds 1000
     * ms per tick until removed by the stop branch of flLiveStart or by onDestroy.
     */
    Runnable timerTask = () -> {
        recordMillis += 1000;
        timerView.setText(TimeFormat.format(recordMillis));
        x.task().postDelayed(this.timerTask, 1000);
    };

    /**
     * Each tick shows countdownSeconds and reposts itself after 1 s; at 0 it hides the view and,
     * in mode 130, starts timerTask. With delayTime 3 the view shows 3, 2, 1 a second apart, and
     * the fourth tick, 3 s after start, hides it, leaving countdownSeconds at -1.
     */
    Runnable countdownTask = () -> {
        if (countdownSeconds <= 0) {
            x.task().removeCallbacks(this.countdownTask);
            countdownView.setVisibility(View.GONE);
            // 录像模式开始计时
            if (cameraMode.equals(130)) {
                timerView.setVisibility(View.VISIBLE);
                x.task().post(timerTask);
            }
        } else {
            countdownView.setText(countdownSeconds + "");
            x.task().postDelayed(this.countdownTask, 1000);
        }
        countdownSeconds--;
    };

    private JsonParser parser = new JsonParser();

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // Only events of type 49 are handled. Indexes 105 and 10503 re-enable the live button, and
        // a payload code of -32603 switches the UI to the live state, also hiding the button for
        // 105; a non-numeric code makes Integer.valueOf throw.
        if (event.getType() == 49) {
            switch (event.getIndex()) {
                case 105:
                case 10503: {
                    liveButton.setEnabled(true);
                    TecheErrorMsg errorMsg = (TecheErrorMsg) event.getPayload();

                    if (errorMsg != null && Integer.valueOf(errorMsg.code) == -32603) { // 直播中
                        liveButton.setSelected(true);
                        liveIndicator.setBackgroundResource(R.drawable.vr_live_btn_stop);
                        previewCover.setVisibility(View.GONE);
                        livePanel.setVisibility(View.VISIBLE);
                        if (event.getIndex() == 105) {
                            liveButton.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                // Handled like the 300003 reply: the live start succeeded.
                case LIVE_QUERY_MESSAGE_ID_SUCCESS:
                    liveButton.setEnabled(true);
                    livePanel.setVisibility(View.VISIBLE);
                    navigator.showToast("直播成功");
                    break;
            }
        }
    }

    @Override
    public void onResponse(int messageID, Object response) {
        // Branches on the request key or presenter message ID, and IDs not listed are ignored. 141
        // restores the idle live button, hides the live panel and shows the cover again.
        if (messageID == 141) {
            liveButton.setEnabled(true);
            liveButton.setSelected(false);
            liveIndicator.setBackgroundResource(R.drawable.vr_live_btn);
            livePanel.setVisibility(View.GONE);
            previewCover.setVisibility(View.VISIBLE);
        } else if (messageID == 300008) {
            liveButton.setEnabled(true);
        } else if (messageID == 143) {
            // Takes the first URL of the pre-live reply as the RTMP target; an empty data list
            // makes get(0) throw IndexOutOfBoundsException.
            DoPreLiveResponse dor = (DoPreLiveResponse) response;
            presenter.postRawRequestByKey(PAR_CMDIDENTIFY, LyjCmdResponse.class, CameraActivity.uri +
                    "?RTMPUrl=" + dor.data.get(0).getUrl());
        } else if (messageID == 300002) {
            // Once the camera has taken the URL, pushing is turned on, and its 300003 reply
            // completes the start.
            presenter.postRawRequestByKey(300003, LyjCmdResponse.class, CameraActivity.uri +
                    "?RTMPControl=1");
        } else if (messageID == 300003) {
            liveButton.setEnabled(true);
            livePanel.setVisibility(View.VISIBLE);
            navigator.showToast("直播成功");
        } else if (messageID == 300004) {
            navigator.showToast("直播已暂停");
        } else if (messageID == 300005) {
            // Replies to the 121 trigger (300005), the 130 start (300006) and the 130 stop
            // (300007) only re-enable the button.
            liveButton.setEnabled(true);
        } else if (messageID == 300006) {
            liveButton.setEnabled(true);
        } else if (messageID == 300007) {
            liveButton.setEnabled(true);
        } else if (messageID == 30000100) {
            // Status reply to About=0: an RTMPStauus entry of "1" puts the UI into the streaming
            // state, so opening the screen during a live session shows the stop button.
            LyjCmdResponse rsp = (LyjCmdResponse) response;
            for (LyjCmdResponse.CmdResult cmdResult : rsp.commandResult) {
                if ("RTMPStauus".equals(cmdResult.cmdName) && "1".equals(cmdResult.cmdValue)) { // 1-正在推流
                    liveButton.setEnabled(true);
                    liveButton.setSelected(true);
                    liveIndicator.setBackgroundResource(R.drawable.vr_live_btn_stop);
                    livePanel.setVisibility(View.VISIBLE);
                    previewCover.setVisibility(View.GONE);
                }
            }
        } else if (messageID == 300001) {
            // Settings reply to About=1: ISOValue, EVValue and DelayTime each overwrite their
            // field and other entries are skipped, then the scale for the current paramMode is
            // redrawn with the new values.
            LyjCmdResponse rsp = (LyjCmdResponse) response;
            for (LyjCmdResponse.CmdResult cmdResult : rsp.commandResult) {
                // 更新值
                if ("ISOValue".equals(cmdResult.cmdName)) {
                    isoValue = Integer.valueOf(cmdResult.cmdValue);
                } else if ("EVValue".equals(cmdResult.cmdName)) {
                    evValue = Integer.valueOf(cmdResult.cmdValue);
                } else if ("DelayTime".equals(cmdResult.cmdName)) {
                    delayTime = Integer.valueOf(cmdResult.cmdValue);
                }
            }
            if ("iso".equals(paramMode)) {
                showIsoScale();
            } else if ("ev".equals(paramMode)) {
                showEvScale();
            }
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The three requests are independent, and their replies arrive in onResponse as
            // 30000100, 300001 and 300008. Modes other than 130, including 0 and 10001, send
            // CameraMode=0.
            cameraService = ((CameraService.LocalBinder) service).getService();
            // 获取直播状态
            presenter.postRawRequestByKey(PAR_RTMPSTATUS, LyjCmdResponse.class, cameraUrl + "?About=0");
            // 获取ISO/EV值
            presenter.postRawRequestByKey(PAR_GETCAMARESET, LyjCmdResponse.class, cameraUrl + "?About=1");
            // 切换照片/视频模式
            presenter.postRawRequestByKey(300008, LyjCmdResponse.class, cameraUrl + "?CameraMode=" + (cameraMode.equals(130) ? 1 : 0));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Sets the seek range to -1..120 and, on the first call only, fills scaleContainer with seven
     * equal-weight labels. The labels read 0, 20, ..., 120 because test starts at -20 and grows by
     * 20 before each use.
     */
    void showIsoScale() {
        valueSeekBar.setMax(120);
        valueSeekBar.setMin(-1);
        valueSeekBar.setProgress(isoValue);
        if (scaleContainer.getChildCount() == 0) {
            valueSeekBar.setTickCount(1);
            for (int i = 0; i < 7; i++) {
                TextView tv = new TextView(this);
                tv.setTextColor(Color.WHITE);
                tv.setGravity(Gravity.CENTER);
                tv.setWidth(0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                scaleContainer.addView(tv, lp);
            }
        }

        int test = -20;
        for (int i = 0; i < scaleContainer.getChildCount(); i++) {
            ((TextView) scaleContainer.getChildAt(i))
                    .setText("" + (test += 20));
        }
    }

    /**
     * Reuses the labels made by showIsoScale and relabels them -6, -4, ..., 6 from test = -8 in
     * steps of 2; if showIsoScale has not run yet, no labels exist and only the seek range
     * changes.
     */
    void showEvScale() {
        valueSeekBar.setMax(6);
        valueSeekBar.setMin(-6);
        valueSeekBar.setProgress(evValue);
        int test = -8;
        for (int i = 0; i < scaleContainer.getChildCount(); i++) {
            ((TextView) scaleContainer.getChildAt(i))
                    .setText("" + (test += 2));
        }
    }

    /**
     * 121 marks videoModeIcon selected and gives liveIndicator the video drawable; every other
     * value marks photoModeIcon.
     */
    void updateModeIcons() {
        if (cameraMode == 121) {
            videoModeIcon.setBackgroundResource(R.drawable.vr_camera_btn_selected);
            photoModeIcon.setBackgroundResource(R.drawable.vr_camera_btn);
            liveIndicator.setBackgroundResource(R.drawable.vr_live_btn_video);
        } else {
            photoModeIcon.setBackgroundResource(R.drawable.vr_camera_btn_selected);
            videoModeIcon.setBackgroundResource(R.drawable.vr_camera_btn);
            liveIndicator.setBackgroundResource(R.drawable.vr_live_btn);
        }
    }

    /**
     * Both tabs go back to the default colour so the caller can highlight only the chosen one.
     */
    void resetTabColors() {
        isoTab.setTextColor(getResources().getColor(R.color.iso_default));
        evTab.setTextColor(getResources().getColor(R.color.iso_default));
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        dismissLoading();
        Toast.makeText(this, String.format("Play Error what=%d extra=%d", what, extra), Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
        // Passes only width and height to the VR library; the aspect-ratio arguments are not used.
        getVRLibrary().a(width, height);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Ends the busy state, then calls c on the VR library only when it exists.
        cancelBusy();
        if (getVRLibrary() != null) {
            getVRLibrary().c();
        }
    }

    @Override
    protected void onPause() {
        // Player pause and resume follow the activity lifecycle, so the stream is paused while the
        // activity is in the background.
        super.onPause();
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tasks repost themselves, so they must be removed here or they would keep updating
        // views of a destroyed activity.
        x.task().removeCallbacks(timerTask);
        x.task().removeCallbacks(countdownTask);
        ParentApplication.applicationContext.unbindService(serviceConnection);
        player.release();
    }

    @Override
    protected k initPresenter() {
        // Builds the presenter through the k builder with the values shown and binds it to
        // glSurfaceView. The surface callback hands each Surface it gets to player through
        // setSurface2, and the not-supported callback shows a toast naming mode 1 as MOTION.
        k.d_2 builder = k.d(this);
        builder.a(101);
        builder.b(2);
        builder.a(new k.m() {
            @Override
            public void a(Surface surface) {
                player.setSurface2(surface);
            }
        });
        builder.a(new k.l() {
            @Override
            public void a(int mode) {
                String modeName = mode == 1 ? "onNotSupport:MOTION"
                        : "onNotSupport:" + String.valueOf(mode);
                Toast.makeText(LYJPreviewActivity.this, modeName, Toast.LENGTH_SHORT).show();
            }
        });
        i_2 do360i = new i_2();
        do360i.c(0.60f);
        do360i.b(8.0f);
        do360i.a(0.1f);
        builder.a(do360i);
        builder.b(true);
        builder.a(new f.a.a.b_2() {
            @Override
            public f.a.a.a_2 a(int mode) {
                f.a.a.a_2.a_3 builder1 = f.a.a.a_2.n();
                builder1.a(-90f);
                return builder1.a();
            }
        });
        builder.a(new ProjectionFactory());
        f.a.a.m.a_2 config = new f.a.a.m.a_2();
        config.a(false);
        config.a(0.95f);
        builder.a(config);
        return builder.a(glSurfaceView);
    }

    /**
     * Trigger = 1
     */
    final static int PAR_TRIGGER = 300007;

    /**
     * Mode-121 trigger, keyed 300005 so its reply re-enables the button.
     */
    void sendStartTrigger121() {
        presenter.postRawRequestByKey(300005, LyjCmdResponse.class, cameraUrl + "?Trigger=1");
    }

    /**
     * Mode-130 trigger; liveIndicator takes the stop drawable first, so the button shows stop
     * while recording.
     */
    void sendStartTrigger130() {
        liveIndicator.setBackgroundResource(R.drawable.vr_live_btn_stop);
        presenter.postRawRequestByKey(300006, LyjCmdResponse.class, cameraUrl + "?Trigger=1");
    }

    /**
     * EVValue
     */
    final static int PAR_EVVALUE = 300009;

    /**
     * Event index that onEvent treats as a successful live start.
     */
    private final static int LIVE_QUERY_MESSAGE_ID_SUCCESS = 10403;
}
