/*
 * Drives a networked camera's preview screen: it sends named commands to the camera's command URL
 * through the inherited presenter, each tagged with a number, and onResponse routes every reply by
 * that tag to the next request or a UI change. Long-running commands store their name in
 * pendingCommand and are followed by pollStatusTask, whose tag 10005 reply decides what happens
 * once the camera reports done. Video comes from a StreamReceiver that startStreamTask opens on an
 * address derived from the command URL, and it is drawn onto previewTexture. Timed work such as
 * status polling, the recording clock, the capture countdown and the stream start runs as
 * Runnables on x.task(); onPause and onDestroy cancel them. initData must run before the buttons
 * are used, since it sets captureMode and commandUrl, which most handlers read.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.pi.pilot.recevier.StreamReceiver;
import com.pi.render.sdk.PICallback;
import com.pi.render.sdk.PITexture;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.gardarel.vr.R;
import com.gardarel.vr.immerse.LiveActivity;
import com.gardarel.vr.protocol.business.CameraBaseResponse;
import com.gardarel.vr.protocol.business.DoPreLiveResponse;
import com.gardarel.vr.protocol.business.GetDelayResponse;
import com.gardarel.vr.protocol.business.GetFilesResponse;
import com.gardarel.vr.protocol.business.GetHeartResponse;
import com.gardarel.vr.protocol.business.GetLivePlatformInfoResponse;
import com.gardarel.vr.protocol.business.GetProfessionalExResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.GetDelayResult;
import com.gardarel.vr.protocol.model.GetLivePlatformInfo;
import com.gardarel.vr.protocol.model.GetProfessionalEx;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.util.TimeFormat;
import com.gardarel.vr.widget.MessageDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from activity_camera through xUtils; fields marked ViewInject are bound from
 * it, and methods marked Event are click handlers bound by view id.
 */
@ContentView(R.layout.activity_camera)
public class CameraPreviewActivity extends ParentActivity {
    @ViewInject(R.id.iv_photo)
    private ImageView photoModeButton;
    @ViewInject(R.id.llMode)
    private LinearLayout modeSwitchLayout;
    @ViewInject(R.id.iv_video)
    private ImageView videoModeButton;
    @ViewInject(R.id.fl_live_video_container)
    private FrameLayout liveLayer;
    @ViewInject(R.id.timer_text_view)
    private TextView countdownText;
    @ViewInject(R.id.record_time_text_view)
    private TextView recordTimeText;
    @ViewInject(R.id.tv_status)
    private TextView previewStatusText;
    @ViewInject(R.id.gsy_video_view)
    private PITexture previewTexture;
    @ViewInject(R.id.iv_gallery)
    private ImageView thumbnailView;
    @ViewInject(R.id.live_layout)
    private View liveView;
    @ViewInject(R.id.sb_params)
    private IndicatorSeekBar parameterSeekBar;
    @ViewInject(R.id.pro_sb_layout)
    private LinearLayout proSeekBarLayout;
    @ViewInject(R.id.ll_seek_bar_title)
    private LinearLayout tickLabelLayout;
    @ViewInject(R.id.tvProSetting1)
    private TextView isoTab;
    @ViewInject(R.id.tvProSetting2)
    private TextView evTab;
    @ViewInject(R.id.tvProSetting3)
    private TextView distanceTab;
    /**
     * Names the professional parameter the seek bar edits. It also picks the scale rebuilt when
     * tag 100012 parameters arrive and the "type" the seek listener sends. It starts as "iso".
     */
    private String proParamType = "iso";
    @ViewInject(R.id.fab_record_start)
    private View recordButton;
    @ViewInject(R.id.iv_camera_pic)
    private View shutterButton;
    @ViewInject(R.id.mode_preview_iv)
    private ImageView previewModeIcon;
    /**
     * Created lazily by startStreamTask. onPause closes it but keeps the reference, so onResume
     * treats non-null as a stream having been open and reopens it.
     */
    private StreamReceiver streamReceiver;
    /**
     * Host and port of the video stream, derived from commandUrl in initData.
     */
    private String streamAddress;
    /**
     * Camera command endpoint taken from CameraActivity.uri; status polls use the same URL with
     * "execute" replaced by "status".
     */
    private String commandUrl;
    /**
     * Current preview mode of previewTexture, from 0 to 3; the texture callback set in
     * onStartReceived also overwrites it.
     */
    private int previewMode = 1;
    /**
     * Name of the last long-running command; pollStatusTask sends it with the status request, and
     * the tag 10005 handler branches on it.
     */
    String pendingCommand;
    /**
     * The photo button sets 121 and the video button sets 130; 10001 shows the live layout, and 0
     * is used when no usable parameter was given. It is a boxed Integer, so initData must set it
     * before any equals call.
     */
    private Integer captureMode;
    /**
     * Recording time in ms. Each recordTask tick adds 1000 and stopping resets it to 0; while it
     * is above 0 in video mode, back navigation is blocked.
     */
    long recordElapsedMillis;
    @ViewInject(R.id.setting_btn)
    private ImageView previewPlaceholder;
    /**
     * Set when settings are opened, so onResume re-reads the delay and restarts preview instead of
     * only reopening the stream.
     */
    private boolean returningFromSettings;
    /**
     * Capture delay from the tag 10009 reply; initTitleBar counts down from it.
     */
    private int delaySeconds;
    /**
     * Items from the tag 143 reply; the URL of the first item becomes the live title.
     */
    private List<BaseModel> pendingLiveItems;
    /**
     * Seconds left for countdownTask to show; it ends at -1 after the final tick.
     */
    int countdownRemaining;
    /**
     * Last professional parameters read with tag 100012; when non-null, the seek bar setups take
     * their initial progress from it.
     */
    private GetProfessionalEx professionalParams;

    /**
     * Switches to photo mode (121), refreshes the button images and re-reads the delay, so the tag
     * 10009 reply stores the photo delay.
     */
    @Event(R.id.iv_photo)
    private void ivPhoto(View view) {
        captureMode = 121;
        updateModeButtons();
        presenter.postRawRequestWithMap(10009,GetDelayResponse.class,commandUrl,"3.0","camera._getDelay",null);
    }

    /**
     * Same as ivPhoto but with mode 130, so the tag 10009 reply stores the video delay.
     */
    @Event(R.id.iv_video)
    private void ivVideo(View view) {
        captureMode = 130;
        updateModeButtons();
        presenter.postRawRequestWithMap(10009, GetDelayResponse.class, commandUrl, "3.0", "camera._getDelay", null);
    }

    /**
     * Shutter handler. Each mode it handles disables the button, and a later reply re-enables it.
     * Photo sends takePicture (tag 10006), which starts polling and the countdown. Video starts or
     * stops capture. Live stops a running live; otherwise it closes the receiver and stops
     * preview, and the tag 10004 reply, seeing a null receiver, asks for the heartbeat, whose
     * reply starts live.
     */
    @Event(R.id.fab_record_start)
    private void flLiveStart(View view) {
        if (captureMode.equals(121)) {
            recordButton.setEnabled(false);
            presenter.postRawRequestWithMap(10006, CameraBaseResponse.class, commandUrl, "3.0", "camera.takePicture", null);
            initTitleBar();
        } else if (captureMode.equals(130)) {
            recordButton.setEnabled(false);
            // Recording starts when the button is unselected or the clock is hidden; stopping
            // needs the button selected and the clock visible.
            if (!recordButton.isSelected() || recordTimeText.getVisibility() != View.VISIBLE) {
                recordButton.setSelected(true);
                shutterButton.setBackgroundResource(R.drawable.ic_stop_circle_outline_white_24px);
                presenter.postRawRequestWithMap(100030, CameraBaseResponse.class, commandUrl, "3.0", "camera.startCapture", null);
                initTitleBar();
            } else {
                recordButton.setSelected(false);
                shutterButton.setBackgroundResource(R.drawable.ic_record_circle_outline_white_24px);
                presenter.postRawRequestWithMap(100031, CameraBaseResponse.class, commandUrl, "3.0", "camera.stopCapture", null);
                // Stops the clock; setting recordElapsedMillis back to 0 lets back navigation
                // leave again.
                x.task().removeCallbacks(recordTask);
                recordElapsedMillis = 0;
                recordTimeText.setVisibility(View.GONE);
            }
        } else if (captureMode.equals(10001)) {
            recordButton.setEnabled(false);
            if(recordButton.isSelected()) { //停止直播
                presenter.stopLive(CameraActivity.liveId,1);
                presenter.postRawRequestWithMap(100023, CameraBaseResponse.class,commandUrl,"4.11.0","camera._setLiveStop",null);
                navigator.showToast("直播已暂停");
            } else {
                // Nulling the receiver here is what makes the tag 10004 reply request the
                // heartbeat instead of re-initialising the preview surface.
                if(streamReceiver != null) {
                    streamReceiver.close();
                    streamReceiver = null;
                }
                //关闭预览
                presenter.postRawRequestWithMap(10004,CameraBaseResponse.class,commandUrl,"3.0","camera._stopPreview",null);
            }
        }
    }

    /**
     * Sets the flag that onResume reads and opens settings with the current mode as the parameter.
     */
    @Event(R.id.setting_btn)
    private void ivSetting(View view) {
        returningFromSettings = true;
        navigator.startActivityWithParam(CameraSettingActivity.class,String.valueOf(captureMode));
    }

    /**
     * Cycles through the modes 0, 1, 2, 3 and back to 0. From 3 the value becomes -1, and the
     * pre-increment yields 0; from 1 it yields 2.
     */
    @Event(R.id.mode_preview_iv)
    private void setPreviewMode(View view) {
        if (previewMode == 3) {
            previewMode = -1;
        }
        previewTexture.setPreviewMode(++previewMode, 0.0f);
        updatePreviewModeIcon();
    }

    /**
     * Opens the live viewer only while the live layer is shown (by event type 39 or a live reply)
     * and a live id exists. It passes "preview" when the shutter button is selected and finishes
     * this screen first.
     */
    @Event({R.id.live_layout, R.id.tv_live})
    private void tvGoLive(View view) {
        if (liveLayer.getVisibility() == View.VISIBLE) {
            if (CameraActivity.liveId != null) {
                ActivityStack.getInstance().finishActivity(CameraPreviewActivity.class);
                navigator.startActivityWith3Params(LiveActivity.class, CameraActivity.liveId, recordButton.isSelected() ? "preview" : null, "4");
            } else {
                showToast("请到我的作品中观看");
            }
        } else {
            showToast("直播成功才能观看");
        }
    }

    /**
     * Opens the gallery with the current mode as the parameter.
     */
    @Event(R.id.iv_gallery)
    private void tvGoGallery(View view) {
        navigator.startActivityWithParam(GalleryActivity.class,String.valueOf(captureMode));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Cancels the polling, record clock and countdown runnables so none fires on destroyed views;
     * startStreamTask is cancelled in onPause instead.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        x.task().removeCallbacks(pollStatusTask);
        x.task().removeCallbacks(recordTask);
        x.task().removeCallbacks(countdownTask);
    }

    /**
     * Event type 39 reveals the live layer; this handler ignores other types.
     */
    @Override
    @Subscribe
    public void onEvent(EventMessage message) {
        if(message.getType() == 39) {
            liveLayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels a pending stream start and closes the receiver without nulling it, which onResume
     * relies on to reopen the stream.
     */
    @Override
    protected void onPause() {
        super.onPause();
        x.task().removeCallbacks(startStreamTask);
        if(streamReceiver != null) {
            streamReceiver.close();
        }
    }

    /**
     * Each tag here is the one passed with the matching request, and branches chain further
     * requests. The preview chain runs 10004, 100038, 10003, a poll, 100026 and another poll. The
     * live setup chain runs 143, 100025, 100015, 100014 and 100022. Command polling runs 10006,
     * 100030 or 100031 into 10005.
     */
    @Override
    public void onResponse(int tag, Object data) {
        super.onResponse(tag, data);

        // Heartbeat reply. Code 0 with the placeholder hidden starts live and launches
        // CameraService with the command URI and live id; code 0 with the placeholder visible
        // starts preview instead. Code 1, or a visible live view, only restores the live-running
        // UI.
        if (tag == 10001) {
            GetHeartResponse bean = (GetHeartResponse)data;
            if ("error".equals(bean.getState())) {
                return;
            }
            if (bean.results.getCode() == 0) {
                if (previewPlaceholder.getVisibility() == View.GONE) {
                    recordButton.setEnabled(true);
                    recordButton.setSelected(true);
                    shutterButton.setBackgroundResource(R.drawable.ic_stop_circle_outline_white_24px);
                    presenter.startLive(CameraActivity.liveId);
                    Intent intent = new Intent(this, CameraService.class);
                    intent.putExtra("uri",CameraActivity.uri);
                    intent.putExtra("liveId",CameraActivity.liveId);
                    startService(intent);
                } else {
                    presenter.postRawRequestWithMap(10003, CameraBaseResponse.class, commandUrl, "3.0", "camera._startPreview", null);
                    showLoading(null);
                }
            } else if (bean.results.getCode() == 1 || liveView.getVisibility() == View.VISIBLE) {
                    recordButton.setEnabled(true);
                    recordButton.setSelected(true);
                    shutterButton.setBackgroundResource(R.drawable.ic_stop_circle_outline_white_24px);
                    liveLayer.setVisibility(View.VISIBLE);
                    previewPlaceholder.setVisibility(View.GONE);
            }
        } else if (tag == 141) {
            recordButton.setEnabled(true);
            recordButton.setSelected(false);
            shutterButton.setBackgroundResource(R.drawable.ic_record_circle_outline_white_24px);
            liveLayer.setVisibility(View.GONE);
            previewPlaceholder.setVisibility(View.VISIBLE);
        } else if(tag == 143) {
            DoPreLiveResponse bean = (DoPreLiveResponse)data;
            pendingLiveItems = bean.data;
            Map<String,String> param = new HashMap();
            param.put("platformId", "0");
            presenter.postRawRequestWithMap(100025, GetLivePlatformInfoResponse.class,commandUrl,"4.11.0", "camera._getLiveShowPlatform", param);
        } else if(tag == 100017) {
            GetLivePlatformInfo data1 = ((GetLivePlatformInfoResponse)data).results;
            Map<String,String> param = new HashMap();
            param.put("platformId", "0");
            param.put("definition", "3840*1920");
            presenter.postRawRequestWithMap(100018, CameraBaseResponse.class,commandUrl,"4.11.0", "camera._setLiveDefinition", param);
            param.put("bitrate", "30Mbps");
            presenter.postRawRequestWithMap(100021, CameraBaseResponse.class,commandUrl,"4.11.0", "camera._setLiveBitrate", param);
        }else if(tag == 100021) {
            Map<String,String> param = new HashMap();
            param.put("platformId", "0");
            param.put("definition", "3840*1920");
            presenter.postRawRequestWithMap(100020, CameraBaseResponse.class,commandUrl,"4.11.0", "camera._getLiveBitrateList", param);
        } else if(tag == 100025) {
            GetLivePlatformInfo data1 = ((GetLivePlatformInfoResponse)data).results;
            Map<String,String> param = new HashMap();
            param.put("platformId", "0");
            param.put("title", pendingLiveItems.get(0).getUrl());
            presenter.postRawRequestWithMap(100015, CameraBaseResponse.class,commandUrl,"4.11.0", "camera._setLiveTitle", param);
        } else if(tag == 100015) {
            Map<String,String> param = new HashMap();
            param.put("platformId", "0");
            presenter.postRawRequestWithMap(100014, GetLivePlatformInfoResponse.class,commandUrl,"4.11.0", "camera._getLivePlatformInfo", param);
        } else if(tag == 100014) {
            GetLivePlatformInfo data1 = ((GetLivePlatformInfoResponse)data).results;
            if(!TextUtils.isEmpty(data1.title)) { //发送直播start命令
                Map<String,String> param = new HashMap();
                param.put("platformId", "0");
                param.put("type", "3648*2280".equals(data1.definition)?"0":"1");
                presenter.postRawRequestWithMap(100022, CameraBaseResponse.class,commandUrl,"4.11.0", "camera._setLiveStart", param);
            }
        } else if(tag == 100022) {
            CameraBaseResponse data1 = (CameraBaseResponse)data;
            // On an error reply the live code is reset to 0. The success toast is shown only
            // otherwise.
            if("error".equals(data1.getState())) {
                Map<String,String> param = new HashMap();
                param.put("code", "0");
                presenter.postRawRequestWithMap(100024, CameraBaseResponse.class,commandUrl,"4.11.0", "camera._setLiveCode", param);
            } else {
                showToast2("直播成功");
            }
        } else if(tag == 10003) {
            CameraBaseResponse data1 = (CameraBaseResponse)data;
            if("error".equals(data1.getState())) {
                EventMessage mm = new EventMessage();
                mm.setType(33);
                navigator.postEvent(mm);
                ActivityStack.getInstance().finishActivity(CameraPreviewActivity.class);
            } else {
                pendingCommand = "camera._startPreview";
                x.task().postDelayed(pollStatusTask,2000);
            }
        } else if (tag == 10004) {
            CameraBaseResponse data1 = (CameraBaseResponse)data;
            if("error".equals(data1.getState())) {
                return;
            }
            if (streamReceiver == null) {
                previewPlaceholder.setVisibility(View.GONE);
                presenter.postRawRequestWithMap(10001, GetHeartResponse.class,commandUrl,"4.7", "camera._getHeart", null);
            } else {
                presenter.postRawRequestWithMap(100038, CameraBaseResponse.class,commandUrl,"4.14.0", "camera._initSurfacePreview", null);
            }
        } else if (tag == 100026) {
            pendingCommand = "camera._changeResolution";
            x.task().postDelayed(pollStatusTask,2000);
        } else if (tag == 100012) {
            GetProfessionalEx bean = ((GetProfessionalExResponse)data).results;
            professionalParams = bean;
            if (proParamType.equals("iso")) {
                initPresenter();
            } else if (proParamType.equals("ev")) {
                setupEvSeekBar();
            } else if (proParamType.equals("distance")) {
                setupDistanceSeekBar();
            }
        } else if (tag == 100013) {
            Map<String, String> param = new HashMap<>();
            param.put("proId", "0");
            presenter.postRawRequestWithMap(100012,GetProfessionalExResponse.class,commandUrl,"4.3", "camera._getProfessionalEx", param);
        } else if (tag == 10005) {
            GetFilesResponse bean = (GetFilesResponse) data;
            if ("inProgress".equals(bean.getState())) {
                x.task().postDelayed(pollStatusTask,2000);
            } else if("done".equals(bean.getState())) {
                x.task().removeCallbacks(pollStatusTask);
                // Preview is running on the camera: this shows the status text, opens the stream
                // now and switches the resolution to video, whose completion re-enables the
                // shutter.
                if ("camera._startPreview".equals(pendingCommand)) {
                    previewStatusText.setVisibility(View.VISIBLE);
                    x.task().run(startStreamTask);
                    Map<String,String> param = new HashMap();
                    param.put("type", "video");
                    presenter.postRawRequestWithMap(100026, CameraBaseResponse.class,commandUrl,"4.12.0", "camera._changeResolution", param);
                } else if("camera._changeResolution".equals(pendingCommand)) {
                    recordButton.setEnabled(true);
                } else if ("camera.takePicture".equals(pendingCommand) || "camera.stopCapture".equals(pendingCommand)) {
                    ImageLoader2.loadRoundedImage(this,thumbnailView,commandUrl.replace("/osc/commands/execute","") + bean.results.thumbnail,R.drawable.photo);
                    recordButton.setEnabled(true);
                } else if ("camera.startCapture".equals(pendingCommand)) {
                    recordButton.setEnabled(true);
                    recordTimeText.setVisibility(View.VISIBLE);
                    x.task().post(recordTask);
                }
            } else {
                recordButton.setEnabled(true);
            }
        } else if (tag == 10006) {
            pendingCommand = "camera.takePicture";
            x.task().postDelayed(pollStatusTask,2000);
        } else if (tag == 100030) {
            pendingCommand = "camera.startCapture";
            x.task().postDelayed(pollStatusTask, 2000);
        } else if (tag == 100031) {
            pendingCommand = "camera.stopCapture";
            x.task().postDelayed(pollStatusTask, 2000);
        } else if (tag == 100038) {
            CameraBaseResponse data1 = (CameraBaseResponse)data;
            if("done".equals(data1.getState())) {
                presenter.postRawRequestWithMap(10003, CameraBaseResponse.class, commandUrl, "3.0", "camera._startPreview", null);
            } else {
                x.task().run(startStreamTask);
            }
        } else if(tag == 10009) {
            GetDelayResult results = ((GetDelayResponse)data).results;
            if(121 == captureMode.intValue()) { //拍照延时模式
                delaySeconds = results.getDelayphoto();
            } else if(130 == captureMode.intValue()){
                delaySeconds = results.getDelayvideo();
            } else {
                delaySeconds =  results.getDelayvideo_feye();
            }
        }
    }

    /**
     * Acts only when a receiver exists, meaning a stream was opened earlier; on first start, the
     * heartbeat request from initData leads to preview. Returning from settings re-reads the delay
     * and stops preview, and the 10004 branch turns that into re-initialising and restarting it;
     * otherwise the stream is simply reopened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (streamReceiver != null) {
            showLoading(null);
            if (returningFromSettings) {
                returningFromSettings = false;
                presenter.postRawRequestWithMap(10009,GetDelayResponse.class,commandUrl,"3.0","camera._getDelay",null);
                presenter.postRawRequestWithMap(10004,CameraBaseResponse.class,commandUrl,"3.0","camera._stopPreview",null);
            } else {
                previewStatusText.setVisibility(View.VISIBLE);
                x.task().run(startStreamTask);
            }
        }
    }

    /**
     * In video mode, a running clock blocks leaving and shows a toast. Otherwise the screen
     * finishes only when no loading indicator is up, so back is ignored while loading.
     */
    @Override
    public void onBackPressed() {
        if (captureMode.equals(130)) {
            if (recordElapsedMillis > 0) {
                navigator.showToast("正在录制视频", true);
                return;
            }
        }
        if (!isLoading) {
            ActivityStack.getInstance().finishActivity(CameraPreviewActivity.class);
        }
    }

    /**
     * Applies the same recording guard as onBackPressed but finishes even while loading.
     */
    @Event(R.id.ivAppBarBack)
    private void ivAppBarBackOnClick(View view) {
        if (captureMode.equals(130)) {
            if(recordElapsedMillis > 0) {
                navigator.showToast("正在录制视频", true);
                return;
            }

        }
        ActivityStack.getInstance().finishActivity(CameraPreviewActivity.class);
    }

    /**
     * Derives the addresses, the mode and the initial UI, then sends the heartbeat,
     * professional-parameter and delay requests whose replies enable the rest of the screen.
     */
    @Override
    protected void initData() {
        super.initData();
        commandUrl = CameraActivity.uri;
        if (commandUrl != null) {
            streamAddress = commandUrl.replace("8080/osc/commands/execute","6666")
                                                .replace("http://","");
        }
        String param = ActivityNavigator.getParam1(getIntent());
        // A missing or "gallery" parameter means mode 0; any other value must parse as an int, or
        // Integer.valueOf throws NumberFormatException.
        if (param == null || "gallery".equals(param)) {
            captureMode = 0;
        } else {
            captureMode = Integer.valueOf(param);
        }
        if (captureMode.equals(10001)) {
            liveView.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.GONE);
        } else {
            liveView.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);
            updateModeButtons();
        }

        // Stays disabled until a heartbeat, resolution-change or status reply enables it.
        recordButton.setEnabled(false);

        parameterSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void a(IndicatorSeekBar seekBar) {
            }

            @Override
            public void b(IndicatorSeekBar seekBar) {
                LogUtils.logInfo("Rowan " + seekBar.getProgress());
                Map<String, String> param = new HashMap<>();
                param.put("type", proParamType);
                if ("ev".equals(proParamType)) {
                    param.put("value", "" + (seekBar.getProgress() - 4));
                } else {
                    param.put("value", "" + seekBar.getProgress());
                }
                param.put("proId", "0");
                param.put("mode", "0");
                presenter.postRawRequestWithMap(100013, CameraBaseResponse.class,commandUrl,"4.3", "camera._setProfessionalEx", param);
            }

            @Override
            public void onSeeking(SeekParams seekParams) {

            }
        });

        presenter.postRawRequestWithMap(10001,GetHeartResponse.class,commandUrl,"4.7","camera._getHeart",null);

        Map<String, String> param2 = new HashMap<>();
        param2.put("proId", "0");
        presenter.postRawRequestWithMap(100012,GetProfessionalExResponse.class,commandUrl,"4.3","camera._getProfessionalEx",param2);

        presenter.postRawRequestWithMap(10009,GetDelayResponse.class,commandUrl,"3.0","camera._getDelay",null);
    }

    /**
     * Maps preview modes 0 to 3 to their icons; any other value leaves the icon unchanged.
     */
    void updatePreviewModeIcon() {
        switch (previewMode) {
            case 0:
                previewModeIcon.setImageResource(R.drawable.ic_ring_24px);
                break;
            case 1:
                previewModeIcon.setImageResource(R.drawable.ic_ring_and_rect_24px);
                break;
            case 2:
                previewModeIcon.setImageResource(R.drawable.ic_rect_24px);
                break;
            case 3:
                previewModeIcon.setImageResource(R.drawable.ic_image_aspect_ratio_24px);
                break;
        }
    }

    /**
     * Toggles the professional panel, using the visibility of the tick label row as its current
     * state; the mode switch row comes back only outside live mode (10001).
     */
    @Event(R.id.ivProSetting)
    private void tvProSetting(View view) {
        if (tickLabelLayout.getVisibility() == View.VISIBLE) {
            tickLabelLayout.setVisibility(View.GONE);
            parameterSeekBar.setVisibility(View.GONE);
            proSeekBarLayout.setVisibility(View.GONE);
            if (!captureMode.equals(10001)) {
                modeSwitchLayout.setVisibility(View.VISIBLE);
            }
        } else {
            tickLabelLayout.setVisibility(View.VISIBLE);
            parameterSeekBar.setVisibility(View.VISIBLE);
            proSeekBarLayout.setVisibility(View.VISIBLE);
            modeSwitchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets all three tab labels to the inactive colour before one of them is highlighted.
     */
    void resetProTabColors() {
        isoTab.setTextColor(getResources().getColor(R.color.setting_pro_tab_color));
        evTab.setTextColor(getResources().getColor(R.color.setting_pro_tab_color));
        distanceTab.setTextColor(getResources().getColor(R.color.setting_pro_tab_color));
    }

    /**
     * Each tab handler rebuilds the seek bar first, then highlights its label and sets
     * proParamType, which later seek changes and tag 100012 refreshes read.
     */
    @Event(R.id.tvProSetting1)
    private void tvProSetting1(View view) {
        initPresenter();
        resetProTabColors();
        isoTab.setTextColor(getResources().getColor(R.color.colorPrimary));
        proParamType = "iso";
    }

    @Event(R.id.tvProSetting2)
    private void tvProSetting2(View view) {
        setupEvSeekBar();
        resetProTabColors();
        evTab.setTextColor(getResources().getColor(R.color.colorPrimary));
        proParamType = "ev";
    }

    @Event(R.id.tvProSetting3)
    private void tvProSetting3(View view) {
        setupDistanceSeekBar();
        resetProTabColors();
        distanceTab.setTextColor(getResources().getColor(R.color.colorPrimary));
        proParamType = "distance";
    }

    /**
     * Reset confirmation. The confirm listener only dismisses; the cancel listener dismisses and
     * sends the defaults iso 3, ev 0 and distance 50 as three tag 100013 requests, refilling one
     * map between them.
     */
    @Event(R.id.tvProSettingReset)
    private void tvProSettingReset(View view) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageText("还原默认设置");
        dialog.setSubMessageText("确定要恢复“相机”的默认设置吗?");
        dialog.setConfirmText("关闭");
        dialog.setCancelText("确认");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

                Map<String, String> param = new HashMap<>();
                param.put("type", "iso");
                param.put("value", "3");
                param.put("proId", "0");
                param.put("mode", "0");
                presenter.postRawRequestWithMap(100013, CameraBaseResponse.class,commandUrl,"4.3", "camera._setProfessionalEx", param);
                param.put("type", "ev");
                param.put("value", "0");
                presenter.postRawRequestWithMap(100013, CameraBaseResponse.class,commandUrl,"4.3", "camera._setProfessionalEx", param);
                param.put("type", "distance");
                param.put("value", "50");
                presenter.postRawRequestWithMap(100013, CameraBaseResponse.class,commandUrl,"4.3", "camera._setProfessionalEx", param);

            }
        });
        dialog.show();
    }

    // Starts the on-screen countdown for the capture delay, if any
    void initTitleBar() {
        // A delay of zero or less shows no countdown.
        if (delaySeconds <= 0) {
            return;
        }
        // For example, a delay of 3 shows 3, 2 and 1 a second apart, then hides the text.
        countdownRemaining = delaySeconds;
        countdownText.setVisibility(View.VISIBLE);
        x.task().post(countdownTask);
    }

    /**
     * Stream callbacks passed to StreamReceiver.open. An error asks the camera to stop preview;
     * because the receiver is non-null, the 10004 reply re-initialises and restarts it. On start,
     * the UI setup waits 3 s, then hides the loading and status views, links texture mode changes
     * to previewMode and its icon, and initialises the preview mode.
     */
    StreamReceiver.StreamStateCallback cb = new StreamReceiver.StreamStateCallback() {
            @Override
            public void onEndReceived() {
                LogUtils.logInfo("Rowan onEndReceived ");
            }

            @Override
            public void onErrorCallBack(int arg0, int arg1) {
                presenter.postRawRequestWithMap(10004,CameraBaseResponse.class, commandUrl, "3.0", "camera._stopPreview", null);
                LogUtils.logInfo("Rowan onErrorCallBack(%d, %d)", arg0, arg1);
            }

            @Override
            public void onStartReceived() {
                LogUtils.logInfo("Rowan onStartReceived ");
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        previewStatusText.setVisibility(View.GONE);
                        previewTexture.setPICallback(new PICallback() {
                            @Override
                            public void onChangeMode(int i) {
                                previewMode = i;
                                updatePreviewModeIcon();
                            }
                        });
                        previewTexture.initPreviewMode();
                    }
                },3000);
            }
        };

    // Shows the ISO scale on the parameter seek bar
    void initPresenter() {
        parameterSeekBar.setMax(6f);
        parameterSeekBar.setMin(0f);
        if (professionalParams != null) {
            parameterSeekBar.setProgress(professionalParams.iso);
        }
        parameterSeekBar.setTickCount(7);
        tickLabelLayout.removeAllViews();
        // Labels double from 25: "Auto" for tick 0, then 50, 100, 200, 400, 800 and 1600 for ticks
        // 1 to 6, so the progress is an index into this list.
        int v = 25;
        for(int i = 0; i < 7; ++i) {
            TextView tv = new TextView(this);
            tv.setTextColor(-1);
            tv.setGravity(Gravity.CENTER);
            tv.setWidth(0);
            if (i == 0) {
                tv.setText("Auto");
            } else {
                v *= 2;
                tv.setText("" + v);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            tickLabelLayout.addView(tv, params);
        }
    }

    /**
     * Nine ticks labelled -4 to 4 cover progress 0 to 8, and the listener sends the progress minus
     * 4. The initial progress is the camera's EV value as returned.
     */
    void setupEvSeekBar() {
        parameterSeekBar.setMax(8f);
        parameterSeekBar.setMin(0f);
        if (professionalParams != null) {
            parameterSeekBar.setProgress(professionalParams.getEv());
        }
        parameterSeekBar.setTickCount(9);
        tickLabelLayout.removeAllViews();
        for(int i = 0; i < 9; ++i) {
            TextView tv = new TextView(this);
            tv.setTextColor(-1);
            tv.setGravity(Gravity.CENTER);
            tv.setWidth(0);
            tv.setText("" + (i - 4));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            tickLabelLayout.addView(tv, params);
        }
    }

    /**
     * The range is 0 to 100 with only two end labels, the near one left-aligned and the far one
     * right-aligned; the progress is sent unchanged.
     */
    void setupDistanceSeekBar() {
        parameterSeekBar.setMax(100f);
        parameterSeekBar.setMin(0f);
        if (professionalParams != null) {
            parameterSeekBar.setProgress(professionalParams.distance);
        }
        parameterSeekBar.setTickCount(2);
        tickLabelLayout.removeAllViews();
        TextView tvNear = new TextView(this);
        tvNear.setTextColor(-1);
        tvNear.setWidth(0);
        tvNear.setText("   2米");
        LinearLayout.LayoutParams paramsNear = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsNear.weight = 1;
        tickLabelLayout.addView(tvNear, paramsNear);
        TextView tvFar = new TextView(this);
        tvFar.setTextColor(-1);
        tvFar.setGravity(Gravity.RIGHT);
        tvFar.setWidth(0);
        tvFar.setText("无穷远   ");
        LinearLayout.LayoutParams paramsFar = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsFar.weight = 1;
        tickLabelLayout.addView(tvFar, paramsFar);
    }

    /**
     * Both mode buttons get the same normal images in every mode; only the shutter image differs,
     * showing capture for 121 and record for any other mode.
     */
    void updateModeButtons() {
        if (captureMode.intValue() == 121) {
            photoModeButton.setBackgroundResource(R.drawable.icon_mode_capture_normal_541);
            videoModeButton.setBackgroundResource(R.drawable.icon_mode_video_normal_541);
            shutterButton.setBackgroundResource(R.drawable.covertemp_capture);
        } else {
            photoModeButton.setBackgroundResource(R.drawable.icon_mode_capture_normal_541);
            videoModeButton.setBackgroundResource(R.drawable.icon_mode_video_normal_541);
            shutterButton.setBackgroundResource(R.drawable.ic_record_circle_outline_white_24px);
        }
    }

    /**
     * Queries the status endpoint (the command URL with "execute" replaced by "status") for
     * pendingCommand under tag 10005, and the reply decides whether to poll again. commandUrl must
     * be non-null here.
     */
    Runnable pollStatusTask = new Runnable() {
        @Override
        public void run() {
            Map<String,String> headers = null;
            presenter.postRawRequestWithMap(10005,GetFilesResponse.class,commandUrl.replace("execute", "status"),"3.0",pendingCommand,headers);
        }
    };

    /**
     * Checks before decrementing, so each positive value stays on screen for a second, and the run
     * at 0 hides the text and stops.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdownRemaining <= 0) {
                x.task().removeCallbacks(countdownTask);
                countdownText.setVisibility(View.GONE);
            } else {
                countdownText.setText("" + countdownRemaining);
                x.task().postDelayed(countdownTask,1000);
            }
            --countdownRemaining;
        }
    };

    /**
     * Adds a second before formatting, so the first, immediate tick already shows one second. It
     * reposts itself every second until it is removed when recording stops or the screen is
     * destroyed.
     */
    Runnable recordTask = new Runnable() {
        @Override
        public void run() {
            recordElapsedMillis += 1000L;
            recordTimeText.setText(TimeFormat.formatDuration(recordElapsedMillis));
            x.task().postDelayed(recordTask, 1000L);
        }
    };

    /**
     * Reuses any existing receiver, opens it on streamAddress with cb and draws into the texture's
     * surface; the result of open is only logged.
     */
    Runnable startStreamTask = new Runnable() {
        @Override
        public void run() {
            if (streamReceiver == null) {
                streamReceiver = new StreamReceiver();
            }
            int err = streamReceiver.open(streamAddress,cb);
            LogUtils.logInfo("Rowan StreamReceiver err " + err);
            streamReceiver.SetSurface(previewTexture.getSurface());
        }
    };
}
