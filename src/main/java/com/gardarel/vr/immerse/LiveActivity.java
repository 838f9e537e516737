/*
 * Plays a 360-degree live stream or recorded video in a VR view, shows the live room's chat and
 * lets the room's owner pause, resume, stop and push to a camera. onCreate picks the source from
 * the intent and asks the presenter for data, and onResponse handles each reply by request code:
 * 120 fills the shared project and picks a resolution list, scene list, recording list or camera
 * status panel. Request code 121 is the stream-status poll, which heartbeatTask repeats every 5 s
 * until the status is "3". Each change of source rebuilds the player, and playPosition carries the
 * offset into onPrepared. In landscape VR mode, gaze and clicks on hotspots reach onImsView and
 * onImsTag, which drive seeking, volume, brightness, resolution and paging.
 */
package com.gardarel.vr.immerse;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityStack;
import com.lib.ui.app.base.IntentParams;
import com.gardarel.vr.activity.CameraActivity;
import com.gardarel.vr.activity.CreateLiveActivity;
import com.gardarel.vr.adapter.LiveMessageAdapter;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.fragment.BaseFragment;
import com.gardarel.vr.fragment.BaseWebFragment;
import com.gardarel.vr.fragment.FragmentCreator;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.CameraBaseRequest;
import com.gardarel.vr.protocol.business.CameraBaseResponse;
import com.gardarel.vr.protocol.business.DoPreLiveResponse;
import com.gardarel.vr.protocol.business.GetAnchorInfoResponse;
import com.gardarel.vr.protocol.business.GetHeartResponse;
import com.gardarel.vr.protocol.business.LyjCmdResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.StreamRequest;
import com.gardarel.vr.protocol.model.WbShare;
import com.gardarel.vr.protocol.model.WxShare;
import com.gardarel.vr.protocol.vrmodel.AnchorInfo;
import com.gardarel.vr.protocol.vrmodel.LiveData;
import com.gardarel.vr.protocol.vrmodel.LiveInfo;
import com.gardarel.vr.protocol.vrmodel.LiveListResponse;
import com.gardarel.vr.protocol.vrmodel.LiveResponse;
import com.gardarel.vr.protocol.vrmodel.LiveStreamStatusResponse;
import com.gardarel.vr.protocol.vrmodel.VodList;
import com.gardarel.vr.immerse.links.SpanClickListener;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.service.CameraService;
import com.gardarel.vr.util.ClipboardUtils;
import com.gardarel.vr.util.Md5Formatter;
import com.gardarel.vr.util.ScreenWatcher;
import com.gardarel.vr.util.StoragePaths;
import com.gardarel.vr.util.TimeFormat;
import com.gardarel.vr.widget.CommentInputDialog;
import com.gardarel.vr.widget.AnchorInfoDialog;
import com.gardarel.vr.widget.ItemLayoutProvider;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.ShareDialog;

import f.a.a.k;
import f.a.a.o.j_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity is its own player callback for errors, size changes, preparation, buffering and
 * seek completion; attachPlayerListeners must re-register it on every freshly created player,
 * since only the prepared listener is set through the wrapper in onCreate.
 */
@ContentView(2131492941)
public class LiveActivity extends MD360PlayerActivity implements PlayerControlBar.PlaybackController, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener {

    /**
     * Every callback here has an empty body, so membership changes, room destruction and removal
     * from the room change nothing on screen; the instance exists so joinChatRoom2 can add it and
     * onDestroy can remove it.
     */
    class ChatRoomListener extends ChatRoomListenerBase {
        @Override
        public void onMemberJoined(String roomId, String participant) {
        }

        @Override
        public void onMemberExited(String roomId, String roomName, String participant) {

        }

        @Override
        public void onChatRoomDestroyed(String roomId, String roomName) {

        }

        @Override
        public void onRemovedFromChatRoom(int reason, String roomId, String roomName, String participant) {

        }
    }
    @ViewInject(2131296606)
    private GLSurfaceView glView;
    @ViewInject(2131296787)
    private ImageView imagePreview;
    @ViewInject(2131296948)
    private View controlPanel;
    @ViewInject(2131297880)
    private ToggleButton playToggle;
    @ViewInject(2131296732)
    private View backView2;
    @ViewInject(2131296979)
    private LinearLayout detailLayout;
    @ViewInject(2131297031)
    private View cameraButton;
    @ViewInject(2131296653)
    private ToggleButton moreToggle;
    @ViewInject(2131297048)
    private LinearLayout vodListLayout;
    @ViewInject(2131296590)
    private FrameLayout touchArea;
    @ViewInject(2131296589)
    private FrameLayout loadingLayout;
    @ViewInject(2131296796)
    private ImageView pauseButton;
    @ViewInject(2131297680)
    private TextView pauseLabel;
    @ViewInject(2131297372)
    private RecyclerView messageList;
    @ViewInject(2131297786)
    private TextView statusText;
    @ViewInject(2131297600)
    private TextView cameraStatusText;

    /**
     * The wrapper is rebuilt on every change of source with the sequence pause, release, create,
     * attachPlayerListeners, and then a data source and prepare.
     */
    private IjkPlayerWrapper player = new IjkPlayerWrapper();
    /**
     * Tracks the orientation this activity last asked for or saw; back uses it to choose between
     * finishing and leaving landscape, and applyFullscreenFlags only applies immersive flags while
     * it is landscape.
     */
    private int orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private PlayerControlBar controls;
    /**
     * Holds three kinds of value. 0 means a fresh source, so onPrepared resets the controls. A
     * value above 1 is a resume offset in ms saved by switchResolution, which onPrepared seeks to.
     * 1 means prepared and playing, which onVrReady checks for. For example, switching at
     * 42000 ms stores 42000, seeks there on prepare, then becomes 1.
     */
    private long playPosition;
    /**
     * Not a time: onBufferingUpdate stores the buffering percent plus one, so 0% gives 1 and 100%
     * gives 101, and getBufferedPosition hands that value to the control bar.
     */
    private long bufferedPosition;
    /**
     * Shared model for the room. onCreate creates it and response 120 fills it. A focus of -1
     * marks the viewer as the room's owner, and 0 or 1 marks a subscriber state. The status
     * strings "0" to "4" pick the panels shown.
     */
    private Project project;
    private AudioManager audioManager;
    private f.a.a.o.k.f_2 seekBarHud;
    private BaseWebFragment webFragment;
    private BaseFragment presentFragment;
    /**
     * Quality labels keyed 0 to 5 in a fixed order (ud, hd, sd, original, 2K, 4K);
     * setupResolutions fills it with the same keys as resolutionUrls, so a key found in one has
     * its counterpart in the other.
     */
    private SparseArray<String> resolutionNames = new SparseArray<>();
    /**
     * Pull URLs under the same keys as resolutionNames; switchResolution looks up the URL to play
     * by key.
     */
    private SparseArray<String> resolutionUrls = new SparseArray<>();
    /**
     * Second intent parameter when the origin is "4": "push" makes response 120 request the push
     * address and response 143 show the address dialog once before clearing it, and "preview"
     * keeps the loading layout up for the stopped statuses.
     */
    private String entryMode;
    private LiveMessageAdapter messageAdapter;
    /**
     * Next chat history page to request; it starts at 1 and response 125 moves it on only when a
     * page returns at least 10 items.
     */
    private int messagePage=1;
    private EMMessageListener messageListener;
    protected ScreenWatcher orientationWatcher;
    private AnchorInfoDialog anchorDialog;
    /**
     * Guest chat account number, used as both user name and password. Each reply 129 for a
     * non-anchor lowers it by one and logs in again. Counting down from -1, retries stop once it
     * reaches -999, so 998 retries at most.
     */
    private int guestId = -1;
    protected ChatRoomListener chatRoomListener;
    @ViewInject(2131297062)
    private LinearLayout presentContainer;
    @ViewInject(2131297470)
    private Button subscribeButton; //订阅直播
    @ViewInject(2131297049)
    private LinearLayout relateListLayout;
    @ViewInject(2131297747)
    private TextView relateTitle;
    @ViewInject(2131297725)
    TextView presentText;
    @ViewInject(2131297681)
    private TextView statusHint;
    @ViewInject(2131297738)   //推流地址
    private TextView pushUrlText;
    @ViewInject(2131297754)   //rtmp地址
    private TextView rtmpUrlText;
    @ViewInject(2131296580)
    private FrameLayout resolutionLayout;
    @ViewInject(2131296975)
    private LinearLayout bottomBar;
    @ViewInject(2131297842)
    private TextView viewCountText;
    @ViewInject(2131297711)
    private TextView anchorName;
    @ViewInject(2131297548)
    private TextView banTypeText;
    @ViewInject(2131296921)
    private View statusBadge;
    @ViewInject(2131296779)
    private ImageView anchorAvatar;
    @ViewInject(2131296935)
    private LinearLayout anchorLayout;
    @ViewInject(2131297657)
    private TextView endedText;
    /**
     * Id of the scene being watched in a multi-scene room; heartbeatTask and owner actions prefer
     * it over the project id when it is set.
     */
    private String currentLiveId;
    /**
     * Time-limit countdown state seeded by response 12100; each status poll subtracts the whole
     * seconds since lastTickTime from remainingSeconds.
     */
    private long lastTickTime;
    private int remainingSeconds;
    private int livePackage;
    private int packageRemainDays;
    /**
     * One-shot flags, one per notice band in showTimeLimitNotice, so each band's dialog shows at
     * most once while this activity lives.
     */
    boolean halfHourNoticeShown;
    boolean tenMinNoticeShown;
    boolean oneMinNoticeShown;
    boolean expireNoticeShown;
    CameraService cameraService;
    JsonParser jsonConverter = new JsonParser();
    /**
     * Gift names indexed by gift id minus one, so valid ids in a present message run from 1 to 8.
     */
    String[] giftNames = {"鲜花", "心", "啤酒", "烟花", "钻石", "跑车", "游艇", "火箭"};

    /**
     * One status poll; the reply (request code 121) reposts this task after 5000 ms unless the
     * status is "3", which forms the heartbeat loop.
     */
    Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // The selected scene's id wins over the project id, so a multi-scene room polls the
            // scene being watched.
            String id = currentLiveId == null? project.getId() : currentLiveId;
            presenter.getStreamStatusOnly(id);
        }
    };

    /**
     * Built lazily by showTimeLimitNotice and reused, so later notices only change its title and
     * message.
     */
    MessageDialog tipDialog = null;

    @Event(2131297094)
    private void ll_setting(View view) {
    }

    @Event(2131296651)
    private void gift(View view) {
    }

    /**
     * Opens the comment box for this room. Each submit is sent through the presenter. Only when
     * the project has no chat room id is the message also added locally, named with the stored
     * anchor's nickname if one exists; a message already in the list is not added twice.
     */
    @Event(2131297548)
    private void banType(View view) {
        CommentInputDialog dialog = new CommentInputDialog(this, new CommentInputDialog.CommentSubmitListener() {
            @Override
            public void onSubmit(String content) {
                presenter.chatSayHX(project.getId(), content);
                // A null or empty pool id means joinChatRoom2 was never called for this room, so
                // no message listener exists to add the entry.
                if (project.getPool_id() == null || "".equals(project.getPool_id())) {
                    LiveInfo info = new LiveInfo();
                    Anchor anchor = AppPrefs.getAnchor();
                    if (anchor != null) {
                        info.name = anchor.getNickname();
                    }
                    info.content = content;

                    if (!messageAdapter.f().contains(info)) {
                        messageAdapter.a(info);
                    }
                    messageAdapter.b(true);
                    messageList.scrollToPosition(0);
                }
            }
        });
        dialog.setModel(project);
        dialog.show();
    }
    /**
     * Avatar, name and view count all open the anchor card; taps are ignored until response 120
     * has set the project name, and the dialog is created once and reused.
     */
    @Event({2131296779, 2131297711, 2131297842})
    private void anchor(View view) {
        if (project.getName() == null) {
            return;
        }
        if (anchorDialog == null){
            anchorDialog = new AnchorInfoDialog(this);
        }
        anchorDialog.show();
        anchorDialog.setModel(project);
    }

    /**
     * 订阅
     */

    @Event(2131297470)
    private void subscribeStatus(View view) {
        // An owner (focus -1) does not subscribe. For status "0", "1" or "4" the control panel
        // opens and the push address for the current scene is requested. Any other status, or no
        // status at all, opens the editor with the project serialized as JSON.
        if (project.getFocus() == -1){
            if (project.getStatus() != null){
                boolean isPreview = (project.getStatus().equals("0") || project.getStatus().equals("1") ||
                        project.getStatus().equals("4"));
                if (isPreview){
                    controlPanel.setVisibility(View.VISIBLE);
                    String id = project.is_relate == 1? currentLiveId : project.getId();
                    presenter.doPreLive(id);
                    return;
                }
            }
            //进入编辑界面
            navigator.startActivityWithParam(CreateLiveActivity.class, new JsonParser().toJson(project));
            return;
        }
        // Viewers toggle their subscription to the anchor: the last doFocus argument is 2 when
        // already subscribed and 1 otherwise, and the local state flips only when the server
        // replies with status 1.
        ApiClient clientApi = new ApiClient(new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(int requestCode, Object response) {
                BaseResponse jsonResp = (BaseResponse) response;
                if (jsonResp.getStatus() == 1){
                    showToast2(jsonResp.getInfo());
                    // Focus 1 becomes 0 and any other value becomes 1, and the button background
                    // follows the new value.
                    project.setFocus(project.getFocus()==1?0:1);
                    subscribeButton.setBackgroundResource(project.getFocus()==1?2131231753:2131231752);
                }
            }

            @Override
            public void onError(int requestCode) {

            }
        });
        if (project.getFocus() == 1){
            clientApi.doFocus(project.getAnchor_id(), 2, 2);
        }else{
            clientApi.doFocus(project.getAnchor_id(), 2, 1);
        }
    }

    @Event(2131297591)
    private void cancel(View view) {
        controlPanel.setVisibility(View.GONE);
    }

    @Event(2131297600)
    private void connCamera(View view) {
        // Acts only while the label shows the not-connected text set by showCameraStatus or
        // response 10001; this activity is finished before the camera screen opens with the room
        // id.
        if ("未连接".equals(cameraStatusText.getText().toString())) {
            ActivityStack.getInstance().finishActivity(LiveActivity.class);
            navigator.startActivityWith2Params(CameraActivity.class, "10001", project.getId());
        }
    }

    @Event(2131297603)
    private void copyPush(View view) {
        ClipboardUtils.copyToClipboard(this, pushUrlText.getText().toString());
        navigator.showToast("链接已复制");
    }

    @Event(2131297604)
    private void copyRtmp(View view) {
        ClipboardUtils.copyToClipboard(this, rtmpUrlText.getText().toString());
        navigator.showToast("链接已复制");
    }

    @Event(2131296650)
    private void detail(View view) {
        detailLayout.setVisibility(View.VISIBLE);
    }

    @Event(2131296652)
    private void gyro(View view) {
        ToggleButton toggle = (ToggleButton)view;
        // The toggle's checked state chooses which of the two values is passed to the VR library.
        vrLibrary.b(this, toggle.isChecked() ? 5 : 2);
    }

    @Event(2131296787)
    private void imgPreview(View view) {
        imagePreview.setVisibility(View.GONE);
    }

    @Event(2131297031)
    private void livePause(View view) {
        controlPanel.setVisibility(View.GONE);
        String liveId = project.is_relate == 1? currentLiveId : project.getId();
        // The pause button's selected state records whether the live is paused; selecting it
        // pauses and clearing it resumes.
        pauseButton.setSelected(!pauseButton.isSelected());
        if (pauseButton.isSelected()){
            pauseButton.setImageResource(2131231297);
            pauseLabel.setText("继续直播");
            presenter.stopLive(liveId, 1);
            navigator.showToast("直播已暂停");

            // Each camera protocol is told to stop by the URI's ending: the execute endpoint gets
            // a stop command, the command endpoint gets RTMPControl=0, and any other URI gets a
            // stop_stream JSON message through the bound CameraService.
            String uri = CameraActivity.uri;
            if (uri != null) {
                if (uri.endsWith(":8080/osc/commands/execute")) {
                    presenter.postRawRequestWithMap(100023, CameraBaseResponse.class, CameraActivity.uri, "4.11.0", "camera._setLiveStop", null);
                } else if (CameraActivity.uri.endsWith(":8080/command")) {
                    presenter.postRawRequestByKey(300004, LyjCmdResponse.class, CameraActivity.uri + "?RTMPControl=0");
                } else {
                    CameraBaseRequest request = new StreamRequest();
                    request.id = 104031;
                    request.method = "stop_stream";
                    String json = jsonConverter.toJson(request);
                    cameraService.sendMessage(json);
                }
            }
        }else{
            // The camera button stays disabled while a resume is under way; response 10001 either
            // starts the streaming service or enables it again, and response 121 enables it when
            // the status becomes "1".
            cameraButton.setEnabled(false);
            pauseButton.setImageResource(2131231295);
            pauseLabel.setText("暂停直播");
            presenter.startLive(liveId);
            String uri = CameraActivity.uri;
            if (uri != null) {
                if (uri.endsWith(":8080/osc/commands/execute")) {
                    presenter.postRawRequestWithMap(10001, GetHeartResponse.class, CameraActivity.uri, "4.7", "camera._getHeart", null);
                } else if (CameraActivity.uri.endsWith(":8080/command")) {
                    presenter.postRawRequestByKey(300003, LyjCmdResponse.class, CameraActivity.uri + "?RTMPControl=1");
                    navigator.showToast("直播成功");
                } else {
                    Intent it = new Intent(this, CameraService.class);
                    it.putExtra("liveId", liveId);
                    startService(it);
                }
            } else {
                // With no camera URI there is nothing to start, so the button is enabled again
                // right away and a camera-not-connected toast is shown.
                cameraButton.setEnabled(true);
                navigator.showToast("相机未连接", true);
            }
        }
    }

    @Event(2131297032)
    private void liveSetting(View view) {
        navigator.startActivityWithParam(CreateLiveActivity.class, new JsonParser().toJson(project));
        controlPanel.setVisibility(View.GONE);
    }

    @Event(2131297033)
    private void liveStop(View view) {
        // The listener set through setCancelListener ends the live and the one set through
        // setConfirmListener only closes the dialog. A multi-scene room is ended with
        // relateStopLive, and any other room with stopLive type 2, while pause uses type 1.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageText("结束直播");
        dialog.setSubMessageText("确定要结束当前直播吗?");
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
            public void onClick(View view) {
                dialog.dismiss();
                if (project.is_relate == 1){
                    presenter.relateStopLive(project.getId());
                } else{
                    presenter.stopLive(project.getId(), 2);
                }

                navigator.showToast("直播已结束");
                controlPanel.setVisibility(View.GONE);
            }
        });
        dialog.show();
    }

    @Event(2131296653)
    private void more(View view) {
        // The recording list only toggles when it has more than one row; otherwise the toggle is
        // forced back to checked, the state setControlsHidden also sets when hiding.
        if (vodListLayout.getChildCount() > 1){
            vodListLayout.setVisibility(moreToggle.isChecked()? View.GONE : View.VISIBLE);
        }else{
            moreToggle.setChecked(true);
        }
    }

    @Event(2131297880)
    private void play(View view) {
        // A checked toggle means paused, matching toolbarTouch and the ims_tb_play case, which
        // write the inverse of the playing state into it.
        if (playToggle.isChecked()){
            player.player.pause();
        }else{
            player.player.start();
        }
    }


    @Event(2131297725)
    private void present(View view) {
        controlPanel.setVisibility(View.GONE);
        presentContainer.setVisibility(View.VISIBLE);
        // The gift fragment is built once for the room and then placed into the container again on
        // each open.
        if (presentFragment == null){
            presentFragment = FragmentCreator.newInstance(project.getId());
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(2131297062, presentFragment);
        ft.commit();
    }

    @Event(2131297747)
    private void relateList(View view) {
        relateListLayout.setVisibility(relateListLayout.getVisibility() == View.VISIBLE? View.GONE : View.VISIBLE);
    }

    @Event(2131296654)
    private void share(View view) {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.setActivity(this);
        shareDialog.setCancelable(true);
        // The object type is set on the shared project before the dialog reads it.
        project.setObj_type(10001);
        shareDialog.setModel(project);
        shareDialog.show();
    }

    @Event(2131297657)
    private void goVideo(View view) {
        // Leaves for the recorded player: this activity is finished and the heartbeat stopped
        // first, so no status poll for this room keeps running.
        ActivityStack.getInstance().finishActivity(LiveActivity.class);
        x.task().removeCallbacks(heartbeatTask);//停止心跳
        MD360PlayerActivity.play(this, 10001, project.getId());
    }

    @Event({2131296732, 2131296733})
    @SuppressLint("SourceLockedOrientationActivity")
    private void back(View view) {
        // Any mode other than landscape, including sensor, counts as portrait, and back closes the
        // activity.
        if (orientationMode != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //竖屏模式
            ActivityStack.getInstance().finishActivity(LiveActivity.class);
            return;
        }
        // Landscape is left in two steps: asking for portrait rotates the screen now, then asking
        // for sensor lets the device rotate freely afterwards.
        setLandscapeMode(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Event(2131296655)
    private void vr(View view) {
        setLandscapeMode(true);
    }

    public void changeAppBrightness(float brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The level is scaled like the bar (6.097561 × level) and taken as a percentage, capped at
        // full brightness. A value of 0 or less is raised to 1, so the result is about 0.06 rather
        // than 0.
        if (brightness <= 0) {
            brightness = 1.0f;
        }
        lp.screenBrightness = Math.min(1f, brightness * 6.097561f / 100);
        window.setAttributes(lp);
    }

    /**
     * Returns the percent-plus-one value stored by onBufferingUpdate, not a position in
     * milliseconds.
     */
    @Override
    public long getBufferedPosition() {
        return bufferedPosition;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 while no player exists, so the control bar can ask before the first create.
        if (player.player == null) {
            return 0;
        }
        long total = player.player.getCurrentPosition();
        player.player.getDuration();
        return total;
    }

    @Override
    public long getDuration() {
        return player.player.getDuration();
    }

    @Override
    public boolean isImsSeekBarShow() {
        f.a.a.o.b_2 plugin = seekBarHud;
        // The HUD counts as shown only when it exists and its position reads back -12, the value
        // showSeekBarHud sets; hideSeekBarHud parks it at 1000 instead.
        boolean shown = plugin != null && ((f.a.a.m.p.a_2) plugin.c).l() == -12f;
        if (shown) {
            seekBarHud.d();
        }
        return shown;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer player, int percent) {
        // Raises the stored value to the new percent plus one and asks the control bar to redraw
        // its buffer progress.
        bufferedPosition = percent + 1;
        controls.updateBufferProgress();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // orientationMode follows the real configuration, so back and applyFullscreenFlags see the
        // orientation the device settled on, not only the one requested.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            orientationMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            applyFullscreenFlags(false);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            applyFullscreenFlags(true);
        }
        // The portrait overlay is hidden whenever the play toggle is not visible, and shown again
        // otherwise.
        setControlsHidden(playToggle.getVisibility() != View.VISIBLE);
    }

    /**
     * Sets up touch handling, the player, the source and the chat list, logs into chat, attaches
     * the description web page and binds CameraService; the source comes from a direct URI or from
     * the intent parameters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A tap on the video closes the detail, gift or control panel and restores the portrait
        // overlay; returning false lets the touch carry on to other handlers.
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    boolean isPlane = detailLayout.getVisibility() == View.VISIBLE || presentContainer.getVisibility() == View.VISIBLE ||
                            controlPanel.getVisibility() == View.VISIBLE;
                    if (isPlane){
                        controlPanel.setVisibility(View.GONE);
                        setControlsHidden(false);
                    }
                }
                return false;
            }
        });

        initOrientationWatcher();

        // 初始化播放器
        player.create();
        // Only the prepared listener goes through the wrapper; attachPlayerListeners sets the
        // other four on the underlying player.
        player.setPreparedListener(this);
        attachPlayerListeners();
        controls = new PlayerControlBar(loadingLayout, this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // A direct URI plays at once in landscape VR mode with an empty project, so no room data
        // is requested for it.
        Uri uri = getSourceUri();
        if (uri != null){
            project = new Project();
            player.setDataSource(uri.toString());
            player.prepare();
            orientationMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            setLandscapeMode(true);
        }else {
            project = new Project();
            //接收列表标识参数
            String id = IntentParams.getParam1(getIntent());
            project.setId(id);
            // The third parameter picks the entry path: "3" opens a live in landscape, "4" opens a
            // live with sensor rotation and an entry mode, and any other value treats the second
            // parameter as a media path.
            String origin = IntentParams.getParam3(getIntent());
            if (origin.equals("3")){
                orientationMode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                setLandscapeMode(true);
                presenter.getLiveInfo(id);
            } else if (origin.equals("4")){
                entryMode = IntentParams.getParam2(getIntent());
                orientationMode = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                setLandscapeMode(false);
                presenter.getLiveInfo(project.getId());
            }
            else {
                // Origin "1" starts in landscape VR mode; any other value starts with sensor
                // rotation and the portrait layout.
                orientationMode = origin.equals("1") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                setLandscapeMode(origin.equals("1"));
                //接收播放器播放路径
                String url = IntentParams.getParam2(getIntent());     //获取URL
                // A path inside the app cache directory is a local file and plays directly;
                // anything else is resolved by requesting the project details.
                if (url != null && url.contains(StoragePaths.getCacheDir())){
                    player.setDataSource(url);
                    player.prepare();
                    statusText.setText(id);
                }else {
                    presenter.getProjectInfoSimple(id);
                }
            }
        }
        // The VR home list is shared static state; it is requested only when absent, otherwise the
        // current page is loaded straight away.
        if (MD360PlayerActivity.homeList == null) {
            presenter.getDataForVRHome();
        }else {
            loadPage();
        }
        messageList.setLayoutManager(new LinearLayoutManager(this));//RecyclerView创建一个线性的布局
        messageAdapter = new LiveMessageAdapter(2131493168,new ArrayList<>(), this);
        messageAdapter.c(true);
        messageAdapter.a(new ItemLayoutProvider());/**添加动画*/
        // The adapter's paging callback requests the next chat page using messagePage, which
        // response 125 advances.
        messageAdapter.a(new BaseQuickAdapter.i_2() {
            @Override
            public void a() {
                presenter.getLiveChatList(project.getId(), messagePage);
            }
        }, messageList);
        messageList.setAdapter(messageAdapter);//给messageList添加适配器
        messageAdapter.spanListener = new SpanClickListener() {
            @Override
            public void onLinkClick(int index, String linkId, SpannableString image) {
                presenter.getAnchorInfo(linkId);
                LogUtils.logInfo("Dev spanClick(%d, %s, %s) ", index, linkId, image);
            }
        };
        messageAdapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                // In a child click only the image view opens the full-screen preview, loading the
                // message content as an image address.
                LiveInfo info = (LiveInfo) messageAdapter.f().get(position);
                if (view.getId() == 2131296785) {
                    imagePreview.setVisibility(View.VISIBLE);
                    ImageLoader2.loadImage(LiveActivity.this, imagePreview, info.content);
                }
            }
        });
        // Requests the first chat page; the reply is handled as request code 125.
        presenter.getLiveChatList(project.getId(), messagePage);
        //登陆聊天室
        if (!AppPrefs.isAnchorValid()){
            // Guests log in with guestId as both user name and password, so -1 logs in as "-1"
            // with the hash of "-1".
            loginChat(""+guestId, ""+guestId);
        } else {
            Anchor anchor = AppPrefs.getAnchor();
            // Anchors with a mobile number log in with their id and mobile; anchors without one
            // use their auth id plus "_1" for both fields, and no login happens when they lack
            // auth info as well.
            if(anchor.getMobile() != null && !anchor.getMobile().equals("")) {
                loginChat(anchor.getId(), anchor.getMobile());
            } else {
                if (anchor.getAuthInfo() != null)
                    loginChat(anchor.getAuthInfo().auth_id+"_1", anchor.getAuthInfo().auth_id+"_1");
            }
        }

        webFragment = new BaseWebFragment();
        Bundle parameters = new Bundle();
        // The room's description page is shown in the detail area by the web fragment, keyed by
        // the project id.
        String result = com.gardarel.vr.config.ServerConfig.webBaseUrl + "/site/home/liveDescription?id=" + project.getId();
        if (TextUtils.isEmpty(result)) {
            showToast("参数错误");
            finish();
            return;
        }
        parameters.putString("KEY_WEB_VIEW_URL", result);
        webFragment.setArguments(parameters);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(2131296979, webFragment);
        ft.commit();

        Intent it = new Intent(this, CameraService.class);
        // Bound on the application context so the same context can unbind in onDestroy;
        // cameraService stays null until onServiceConnected runs.
        ParentApplication.applicationContext.bindService(it, cameraConnection, Context.BIND_AUTO_CREATE);

    }


    private ServiceConnection cameraConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The local binder hands over the running service directly; the disconnect callback
            // leaves this reference in place.
            cameraService = ((CameraService.LocalBinder)service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onDestroy() {
        // Teardown releases the player, stops the orientation watcher, unbinds the camera service,
        // removes both chat listeners, leaves the room by its pool id and stops the heartbeat.
        super.onDestroy();
        player.release();
        playPosition = 0;

        orientationWatcher.release();
        ParentApplication.applicationContext.unbindService(cameraConnection);
        //退出聊天室
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomListener);
        EMClient.getInstance().chatroomManager().leaveChatRoom(project.getPool_id());

        x.task().removeCallbacks(heartbeatTask);//停止心跳
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        // Shows the player's error codes in a toast; returning true marks the error as handled.
        String message = String.format("Play Error what=%d extra=%d", what, extra);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // 返回true这个错误就被消化了
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // Type 20 carries a new subscription state in the index from another screen; type 38 asks
        // for a fresh camera heartbeat; type 49 with index 10403 confirms the stream started.
        if (message.getType() == 20) {
            project.setFocus(message.getIndex());
            //更换图标
            subscribeButton.setBackgroundResource(project.getFocus()==1?2131231753:2131231752);
        } else if (message.getType() == 38){
            String uri = CameraActivity.uri;
            if (uri != null) {
                presenter.postRawRequestWithMap(10001, GetHeartResponse.class, uri, "4.7", "camera._getHeart", null);
            }
        } else if (message.getType() == 49 && message.getIndex() == 10403){ //直播成功
            navigator.showToast("直播成功");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player pauses with the activity and resumes in onResume.
        player.pause();
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        cancelBusy();
        setControlsHidden(false);
        if (getVRLibrary() != null) {
            getVRLibrary().c();
        }
        // A value above 0 here is either the offset saved by switchResolution or 1 from an earlier
        // prepare; only 0 resets the control bar.
        if (playPosition > 0) {
            iMediaPlayer.seekTo(playPosition);
        }
        if(playPosition == 0) {
            controls.reset();
        }
        LogUtils.logInfo("curPos " + playPosition);

        // Marks the source as prepared so onVrReady starts refreshing. Every player rebuild
        // resets this to 0 or to a saved offset.
        playPosition = 1;
    }

    @Override
    public void onResponse(int requestCode, Object requestObject) {
        super.onResponse(requestCode, requestObject);

        // Response 120 carries the room info: it fills the project, sets the header and the
        // subscribe button, joins chat and picks what to play from the live status.
        if (requestCode == 120) {
            LiveResponse jsonResp = (LiveResponse)requestObject;
            LiveData model = jsonResp.data;
            // With no data the room cannot be shown, so the activity is closed.
            if (model == null){
                ActivityStack.getInstance().finishActivity(LiveActivity.class);
                return;
            }
            LiveInfo liveInfo = model.liveInfo;
            ImageLoader2.loadCircleImage(this, anchorAvatar, liveInfo.anchorInfo.headimgurl, 2131230870);
            anchorName.setText(liveInfo.anchorInfo.nickname);
            viewCountText.setText(Md5Formatter.formatCount(liveInfo.pv));
            banTypeText.setText(model.getBanType());
            statusText.setText(liveInfo.getLiveStatus2());
            statusBadge.setBackgroundResource(liveInfo.getLiveStatusRes());

            project.setStatus(liveInfo.live_status);
            project.start_time = liveInfo.start_time;
            project.address = liveInfo.address;
            project.setTagList(liveInfo.tagList);
            project.setAnchor_id(liveInfo.anchor_id);
            project.setFocus(model.subscribeStatus);

            // For the room's owner a time-limit notice may appear for a non-permanent room in
            // status "0" or "4". Focus becomes -1, which later owner checks read, and praise holds
            // the permanent flag that response 12100 checks against 0.
            if (model.isSelf == 1){ //自己
                boolean isPreview = (liveInfo.permanent == 0 && (liveInfo.live_status.equals("0") || liveInfo.live_status.equals("4")));
                if (isPreview){
                    AnchorInfo anchorInfo = liveInfo.anchorInfo;
                    if (anchorInfo != null) {
                        showTimeLimitNotice(liveInfo.remaining_time, anchorInfo.live_package, anchorInfo.package_remain_day);
                    }
                }
                project.setPraise(liveInfo.permanent);
                project.setFocus(-1);
                subscribeButton.setBackgroundResource(2131231320);
                // Entering with "push" requests the push address, using the active scene's id when
                // the room has scenes; response 143 shows the dialog.
                if ("push".equals(entryMode)){
                    String id = model.relateList == null? project.getId() : liveInfo.active_live_id;
                    presenter.doPreLive(id);
                }
            }else {
                subscribeButton.setBackgroundResource(model.subscribeStatus==1?2131231753:2131231752);
            }
            //分享
            project.setAppplacard("");
            // Share data for the dialog opened by share: title, description, cover and room link,
            // all taken from the live info.
            WxShare share = new WxShare();
            share.setTitle(liveInfo.getShareTitle());
            share.setDesc(liveInfo.getDescription());
            share.setThumburl(liveInfo.cover_url);
            share.setClick_url("https://www.vr-live.example/site/VRHome/live?id="+liveInfo.id);
            project.setWxShare(share);
            WbShare wbshare = new WbShare();
            wbshare.setThumburl("https://www.vr-live.example/site/VRHome/live?id="+liveInfo.id);
            project.setWbShare(wbshare);
            // The pool id names the chat room for leaving in onDestroy and for the local-echo
            // check in banType, and voiceLoop stores the chat switch that setControlsHidden reads.
            project.setPool_id(liveInfo.easemob_chatroom_id);
            project.voiceLoop = liveInfo.chat_status;
            //加入聊天室
            if (liveInfo.easemob_chatroom_id!= null && !"".equals(liveInfo.easemob_chatroom_id)
                    && liveInfo.chat_status == 1) {
                // Joins only when a chat room id exists and chat_status is 1, so rooms with chat
                // off get no message listener.
                joinChatRoom2(liveInfo.easemob_chatroom_id);
            }

            // The anchor's focus and fans counts go into the comment and share count fields, the
            // same mapping response 50 uses for the anchor card.
            project.setHeadimgurl(liveInfo.anchorInfo.headimgurl);
            project.setNickname(liveInfo.anchorInfo.nickname);
            project.setDescription(liveInfo.anchorInfo.desc);
            project.setName(liveInfo.name);
            project.setCover_url(liveInfo.cover_url);
            project.setPraise_count(liveInfo.anchorInfo.praise_count);
            project.setComment_count(liveInfo.anchorInfo.focus_count);
            project.setShare_count(liveInfo.anchorInfo.fans_count);

            final List<VodList> vodList = model.vodList;
            // Any earlier heartbeat is cancelled before the branches below start polling again, so
            // at most one status loop is queued from here.
            x.task().removeCallbacks(heartbeatTask);//停止心跳
            // Status "1" is live: pull URLs feed the resolution picker and a status request;
            // without them a scene list marks the room as multi-scene with the active scene's id
            // in cid.
            if (liveInfo.live_status.equals("1")) {
                final VodList pullUrlList = model.pullUrlList;
                if (pullUrlList != null){
                    setupResolutions(pullUrlList);
                    presenter.getStreamStatus(project.getId());
                }else if (model.relateList != null){
                    project.is_relate = 1;
                    project.setCid(liveInfo.active_live_id);
                    showSceneList(model.relateList);
                }
                showCameraStatus();
            } else if (liveInfo.live_status.equals("3") && vodList != null) {
                showVodList(vodList, 0);
            } else if (liveInfo.live_status.equals("2") || liveInfo.live_status.equals("4") || liveInfo.live_status.equals("0")) {
                showCameraStatus();
                presenter.getStreamStatusOnly(project.getId());
                // Loading stays visible only when entered in preview mode.
                if (!"preview".equals(entryMode)){
                    dismissLoading();
                }
                if (liveInfo.getLiveStatus3() != null){
                    statusHint.setVisibility(View.VISIBLE);
                    statusHint.setText(liveInfo.getLiveStatus3());
                }else{
                    statusHint.setVisibility(View.INVISIBLE);
                }

                pauseButton.setSelected(true);
                pauseButton.setImageResource(2131231297);
                pauseLabel.setText("继续直播");
            }
            LogUtils.logInfo("Dev WebApi.GetLiveInfoInVR " + liveInfo.name );
        }else if (requestCode == 143) {
            DoPreLiveResponse jsonResp = (DoPreLiveResponse)requestObject;
            List<BaseModel> modelList = jsonResp.data;
            if (modelList == null) {
                return;
            }else{
                pushUrlText.setText(modelList.get(0).getUrl());
                if ("push".equals(entryMode)){
                    // entryMode is cleared before the dialog opens, so later push-address replies
                    // only update the text.
                    entryMode = null;
                    MessageDialog dialog = new MessageDialog(this);
                    dialog.setMessageText("推流地址");
                    dialog.setSubMessageText("复制地址-输入全景相机-开始推流");
                    dialog.setHintText(jsonResp.data.get(0).getUrl());
                    dialog.setConfirmText("返回上一步");
                    dialog.setCancelText("复制地址");
                    // These labels are swapped like liveStop's: the confirm listener only closes
                    // the dialog and the cancel listener copies the push address.
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            ClipboardUtils.copyToClipboard(LiveActivity.this, pushUrlText.getText().toString());
                            navigator.showToast("链接已复制");
                        }
                    });
                    dialog.show();
                }
            }
        } else if (requestCode == 10001) {
            GetHeartResponse response = (GetHeartResponse)requestObject;
            // A heartbeat state of "done" means connected, and any other state shows not
            // connected.
            if ("done".equals(response.getState())) {
                cameraStatusText.setBackgroundResource(2131231664);
                cameraStatusText.setText("已连接");
            } else {
                cameraStatusText.setBackgroundResource(2131231662);
                cameraStatusText.setText("未连接");
            }
            // A disabled camera button means a resume is waiting on this heartbeat: result code 0
            // starts CameraService with the camera URI and room id, and any other code enables the
            // button again and reports an error.
            if (!cameraButton.isEnabled()) {
                if (response.results.getCode() == 0) {
                    Intent it = new Intent(this, CameraService.class);
                    it.putExtra("uri", CameraActivity.uri);
                    it.putExtra("liveId", project.getId());
                    startService(it);
                } else {
                    cameraButton.setEnabled(true);
                    navigator.showToast("直播出错", true);
                }
            }
        } else if (requestCode == 121) {
            LiveStreamStatusResponse resp = (LiveStreamStatusResponse) requestObject;
            // Labels change only when the polled status differs from the stored one. Status "4"
            // drops the loading layout. Status "1" hands over to the player activity with the
            // heartbeat stopped.
            if(!project.getStatus().equals(resp.data.live_status)) {
                statusText.setText(resp.data.getLiveStatus2());
                statusBadge.setBackgroundResource(resp.data.getLiveStatusRes());
                if (resp.data.getLiveStatus3() != null){
                    statusHint.setVisibility(View.VISIBLE);
                    statusHint.setText(resp.data.getLiveStatus3());
                }else{
                    statusHint.setVisibility(View.INVISIBLE);
                }

                if(resp.data.live_status.equals("4")) {
                    dismissLoading();
                } else if(resp.data.live_status.equals("1")){
                    cameraButton.setEnabled(true);
                    ActivityStack.getInstance().finishActivity(LiveActivity.class);
                    x.task().removeCallbacks(heartbeatTask);//停止心跳
                    MD360PlayerActivity.play(this, 10001, project.getId());
                }
            }
            // The new status is stored after the comparison, so the next poll compares against it.
            project.setStatus(resp.data.live_status);

            // Status "3" ends the loop and shows the ended label; any other status schedules the
            // next poll in 5000 ms.
            if (!resp.data.live_status.equals("3")){
                x.task().postDelayed(heartbeatTask, 5000);
                if (resp.data.live_status.equals("1") && project.getFocus() == -1){
                    // The countdown uses wall time between polls: 665 seconds left and 10 seconds
                    // since the last tick leaves 655, which falls into the under-660 band in
                    // showTimeLimitNotice.
                    int sec = (int)((System.currentTimeMillis() - lastTickTime)/1000);
                    remainingSeconds -= sec;
                    lastTickTime = System.currentTimeMillis();
                    showTimeLimitNotice(remainingSeconds, livePackage, packageRemainDays);
                }
            } else{
                x.task().removeCallbacks(heartbeatTask);//停止心跳
                endedText.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 12100) {
            // Starts the status-only loop, then seeds the countdown for an owner of a
            // non-permanent room that is live and has anchor info.
            presenter.getStreamStatusOnly(project.getId());
            LiveStreamStatusResponse resp = (LiveStreamStatusResponse) requestObject;
            if (project.getFocus() == -1 && project.getPraise() == 0 && resp.data.live_status.equals("1") && resp.data.anchorInfo != null) {
                lastTickTime = System.currentTimeMillis();
                // The smaller of the room's and the anchor's remaining time is used, so 1200 and
                // 900 give 900.
                remainingSeconds = resp.data.remaining_time < resp.data.anchor_remaining_time? resp.data.remaining_time : resp.data.anchor_remaining_time;
                livePackage = resp.data.anchorInfo.live_package;
                packageRemainDays = resp.data.anchorInfo.package_remain_day;
                showTimeLimitNotice(remainingSeconds, livePackage, packageRemainDays);
            }
        } else if (requestCode == 125) {
            LiveListResponse response = (LiveListResponse) requestObject;
            // Appends the page and ends the adapter's loading state; fewer than 10 items marks the
            // list as complete, otherwise the next page number is kept.
            messageAdapter.a((Collection) response.data);//添加数据
            messageAdapter.u();//加载完成
            if (response.total < 10){
                messageAdapter.b(true);//显示加载到底的视图
            } else{
                messagePage++;
            }
        } else if(requestCode == 129 && !AppPrefs.isAnchorValid() && guestId > -999) {
            // Each failed guest login moves to the next guest number and logs in again, stopping
            // once guestId is -999.
            guestId--;
            loginChat(""+guestId, ""+guestId);
        } else if (requestCode == 50) {
            // Response 50 is the card for an anchor tapped in a chat link; when it is this room's
            // anchor, focus becomes -1 so the card treats the viewer as that anchor's own room
            // rather than a subscriber.
            GetAnchorInfoResponse response = (GetAnchorInfoResponse) requestObject;
            Anchor model = response.getData();
            if (model != null) {
                model.setAnchor_id(model.getId());
                int focus = (!TextUtils.equals(model.getId(), project.getAnchor_id()))? model.getFocus() : -1;
                model.setFocus(focus);
                model.setComment_count(model.getFocus_count());
                model.setShare_count(model.getFans_count());
                if (anchorDialog == null){
                    anchorDialog = new AnchorInfoDialog(this);
                }
                anchorDialog.show();
                anchorDialog.setModel(model);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so playback follows the activity's foreground state.
        player.resume();
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        // Redraws the control bar's progress once the player lands on the new position.
        controls.refreshProgress();
        LogUtils.logInfo("onSeekComplete " + iMediaPlayer.getCurrentPosition());
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num,int sar_den) {
        // The VR library gets the video's pixel size on every size change.
        getVRLibrary().a(width, height);
    }

    @Override
    public void seekTo(long i) {
        player.player.seekTo(i);
    }

    @Override
    public void toolbarTouch(boolean v) {
        // Leaving the control bar (false) resumes playback and unchecks the play toggle, which
        // means playing.
        if (!v) {
            player.resume();
            playToggle.setChecked(false);
        }
    }

    private void applyFullscreenFlags(boolean portrait) {
        // Portrait keeps the stable layout flags and leaves the system bars visible; in landscape
        // the full immersive flags apply only when orientationMode is landscape, so sensor mode
        // gets no new flags.
        if (portrait) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }else{
            if (orientationMode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        }
    }

    private void initOrientationWatcher() {
        // The watcher is created once; both callbacks are empty, and onDestroy releases it.
        if (orientationWatcher == null) {
            orientationWatcher = new ScreenWatcher(this);
        }
        orientationWatcher.setListener(new ScreenWatcher.OnScreenChangeListener() {
            @Override
            public void onPortrait(int orientation) {
            }

            @Override
            public void onLandscape(int orientation) {
            }
        });
    }

    /**
     * 登录聊天室
     */
    void loginChat(String userId, String psw) {
        // The password is sent as its MD5 hash, so every login path in onCreate and response 129
        // hashes the same way.
        EMClient.getInstance().login(userId, Md5Formatter.md5(psw), new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // After login the groups and conversations are loaded into the chat client.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                LogUtils.logDebug("Dev %s", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // A failed login asks the presenter to clear the chat room.
                presenter.doClearChatRoomHX();
                LogUtils.logDebug("Dev %s", "登录聊天服务器失败！");
            }
        });
    }

    //初始化VR
    @Override
    protected k initPresenter() {
        // Builds the VR library on glView; the values and configs passed in are handed straight to
        // its builder.
        k.d_2 builder = k.d(this);
        builder.a(101);
        builder.b(5);
        // The library's render surface is passed to the player wrapper, so video frames reach the
        // VR view.
        builder.a(new k.m() {
            @Override
            public void a(Surface surface) {
                player.setSurface2(surface);
            }
        });
        // Unsupported modes are reported in a toast, with mode 1 labelled MOTION.
        builder.a(new k.l() {
            @Override
            public void a(int mode) {
                String tip = mode == 1 ? "onNotSupport:MOTION" : "onNotSupport:" + String.valueOf(mode);
                Toast.makeText(LiveActivity.this, tip, Toast.LENGTH_SHORT).show();
            }
        });
        f.a.a.m.i_2 pinchConfig = new f.a.a.m.i_2();
        pinchConfig.c(0.6f);
        pinchConfig.b(8f);
        pinchConfig.a(0.1f);
        builder.a(pinchConfig);
        builder.b(true);
        // Every model position gets the same position, built with -90.
        builder.a(new f.a.a.b_2() {
            @Override
            public f.a.a.a_2 a(int modelPosition) {
                f.a.a.a_2.a_3 b = f.a.a.a_2.n();
                b.a(-90.0F);
                return b.a();
            }
        });
        builder.a(new ProjectionFactory());
        f.a.a.m.a_2 distortionConfig = new f.a.a.m.a_2();
        distortionConfig.a(false);
        distortionConfig.a(0.95f);
        builder.a(distortionConfig);
        return builder.a(glView);
    }

    @Override
    protected void onVrReady() {
        // Refreshes the control bar on each VR frame only after onPrepared set playPosition to 1
        // and while the player is playing.
        if (playPosition == 1 && player.player.isPlaying()) {
            controls.refreshProgress();
        }
    }

    void updateVodNavButtons() {
        j_2 lastVod = (j_2) getVRLibrary().a("ims_last");
        j_2 nextVod = (j_2) getVRLibrary().a("ims_next");
        // Items are paged three at a time, so currentIndex % 3 is the index within the page: the
        // last button gets true at 0 and the next button at the page's last video.
        lastVod.a(MD360PlayerActivity.currentIndex % 3 == 0);
        nextVod.a(MD360PlayerActivity.currentIndex % 3 == videoList.size() - 1);
    }

    // 切换到当前页的第 currentIndex 个视频
    void playVideo() {
        // Resets the resume offset and rebuilds the player before loading the next item, so
        // onPrepared starts the new item from the beginning.
        playPosition = 0;
        player.pause();
        player.release();
        player.create();
        attachPlayerListeners();
        String id = "" + videoList.get(MD360PlayerActivity.currentIndex % 3).id;
        String time = videoList.get(MD360PlayerActivity.currentIndex % 3).time;
        // The item's time string picks the target: null opens the tour screen and closes this one,
        // a value with ":" loads recorded project info, and any other value loads live info.
        if (time == null) {
            navigator.startActivityWithParam(TourActivity.class, id);
            finish();
            overridePendingTransition(2130772008, 2130772009);
        } else if (time.contains(":")) {
            presenter.getProjectInfoSimple(id);
        } else {
            presenter.getLiveInfo(id);
        }
        LogUtils.logInfo("Dev playVideo(%s, %s) ", videoList.get(MD360PlayerActivity.currentIndex % 3).name, time);
        // Clears the toggle so the UI shows playing for the new item.
        playToggle.setChecked(false);
    }


    void showSeekBarHud() {
        f.a.a.o.b_2 plugin = seekBarHud;
        // An existing HUD is reused by moving it back to depth -12 at the toolbar yaw. A second
        // plugin is never added.
        if (plugin != null) {
            f.a.a.m.p.a_2 pos2D = (f.a.a.m.p.a_2) plugin.c;
            pos2D.i(-12f);
            pos2D.b(depth);
            seekBarHud.d();
            return;
        }
        // The first call inflates the seek bar layout, wires it to the control bar and adds it to
        // the VR library as the "seekbar" plugin placed at depth -12.
        View view = LayoutInflater.from(this).inflate(2131493256, null);
        controls.setupSeekBar(true, view);
        f.a.a.m.o builder = f.a.a.m.o.a();
        builder.a(view, 1000, 200);   // target view
        builder.a(10f, 2f);   // 设置ImsView的实际大小（单位：世界坐标系）
        f.a.a.m.p.a_2 pos2D = f.a.a.m.k.c();
        pos2D.i(-12f);
        pos2D.b(depth);
        pos2D.h(-35f);
        pos2D.f(0.f);  // 偏离中点的偏移
        pos2D.g(-7.5f);  // 偏离中线的偏移
        builder.a(pos2D);
        builder.b("seekbar");
        builder.a("seekbar");
        seekBarHud = new f.a.a.o.k.f_2(builder);
        getVRLibrary().a(seekBarHud);
    }

    void hideSeekBarHud() {
        // Moves the HUD far away to 1000 rather than removing it, which lets showSeekBarHud bring
        // back the same plugin.
        f.a.a.o.b_2 plugin = seekBarHud;
        if (plugin != null) {
            ((f.a.a.m.p.a_2) plugin.c).i(1000f);
        }
    }

    void resetImsLevels() {
        // Level hotspots are named ims_level0..ims_level(n-1) by position in resolutionNames,
        // matching the index parsed in onImsTag.
        for (int i = 0; i < resolutionNames.size(); i ++) {
            f.a.a.o.k.c_2 element = getVRLibrary().b(String.format("ims_level%d", i));
            element.a(TextView.class).setBackgroundColor(Color.TRANSPARENT);
            element.d();
        }
    }

    // 视线停留在热点上时更新光标状态
    @Override
    protected void onImsView(f.a.a.o.k.a_2 hotspot) {
        // Gazing at a level highlights it in black after clearing all levels; a title with a comma
        // shows that video's name; bar tags show the active cursor only inside their zones.
        String tag = hotspot.getTag();
        if (tag.contains("level")) {
            resetImsLevels();
            f.a.a.o.k.c_2 element = getVRLibrary().b(hotspot.getTag());
            element.a(TextView.class).setBackgroundColor(Color.BLACK);
            element.d();
            interactiveView.setState(3);
        } else if (hotspot.getTitle().contains(",")) {
            // The part of the tag after its first five characters is read as the video's index,
            // and indexes past the current list are ignored.
            int index = Integer.valueOf(hotspot.getTag().substring(5));
            if (index >= videoList.size()) {
                return;
            }
            initTitleBar();
            addHotspot(hotspot.getTitle(), videoList.get(index).name);
            interactiveView.setState(3);
        } else if (tag.contains("bar")) {
            // Yaw is wrapped across the 0/360 seam. For example, yaw 2 and depth 355 give
            // -353, which becomes 7.
            float offset = yaw - depth;
            if (offset > 300.0F) {
                offset -= 360.0F;
            }
            if (offset < -300.0F) {
                offset += 360.0F;
            }
            boolean isSideBar = tag.equals("volbar") || tag.equals("brightbar");
            // The side bars react within offset -12.6..4. Pitch 0.4..4.9 selects the volume row
            // and -7.0..-2.5 the brightness row. onImsTag uses the same bounds.
            boolean inSideRange = offset > -12.6F && offset < 4.0F;
            boolean inPitchRange = (pitch > 0.4F && pitch < 4.9F)
                    || (pitch > -7.0F && pitch < -2.5F);
            boolean onSeekBar = tag.equals("seekbar") && offset > -14.0F && offset < 14.0F;
            if (isSideBar && inSideRange && inPitchRange || onSeekBar) {
                interactiveView.setState(3);
            } else {
                interactiveView.setState(4);
            }
        }
    }

    // 点击 VR 场景中的热点
    @Override
    protected void onImsTag(String tag) {
        // A click on a level paints it blue and switches quality. "ims_level" is nine characters
        // long, so "ims_level2" gives index 2; with keys 1, 2 and 5 present, index 2 maps to key
        // 5.
        if (tag.contains("level")) {
            f.a.a.o.k.c_2 element = getVRLibrary().b(tag);
            element.a(TextView.class).setBackgroundColor(Color.parseColor("#4f85fb"));
            element.d();
            int index = Integer.valueOf(tag.substring(9));
            switchResolution(resolutionNames.keyAt(index));
        } else if (tag.contains("ims_video")) {
            // Page arrows do nothing while their button reports true; otherwise the page moves
            // within 1 and totalPages before the indicator and page reload.
            if (((j_2) getVRLibrary().a(tag)).d()) {
                return;
            }
            if (tag.equals("ims_video_left") && MD360PlayerActivity.currentVideoPage > 1) {
                MD360PlayerActivity.currentVideoPage--;
            } else if (tag.equals("ims_video_right") && MD360PlayerActivity.currentVideoPage < totalPages) {
                MD360PlayerActivity.currentVideoPage++;
            }
            updatePageIndicator();
            loadPage();
        } else {
            // Previous and next stay inside the current page of three and then refresh both nav
            // buttons; these tags return before the toggle handling below.
            if (tag.equals("ims_last") || tag.equals("ims_next")) {
                if (tag.equals("ims_last") && MD360PlayerActivity.currentIndex % 3 > 0) {
                    MD360PlayerActivity.currentIndex--;
                    playVideo();
                } else if (tag.equals("ims_next") && MD360PlayerActivity.currentIndex % 3 < videoList.size() - 1) {
                    MD360PlayerActivity.currentIndex++;
                    playVideo();
                }
                updateVodNavButtons();
                return;
            }
            if (tag.contains("bar")) {
                float offset = yaw - depth;
                if (offset > 300.0F) {
                    offset -= 360.0F;
                }
                if (offset < -300.0F) {
                    offset += 360.0F;
                }
                if (tag.equals("seekbar") && offset > -14.0F && offset < 14.0F) {
                    // The bar spans offsets 14 to -14, mapped across the duration: position =
                    // duration / 28 × (14 − offset). For a 280000 ms video at offset 0 that is
                    // 10000 × 14 = 140000, the midpoint, capped at the duration.
                    long position = (long) (getDuration() / 28L * (14.0F - offset));
                    seekTo(position > getDuration() ? getDuration() : position);
                } else if ((tag.equals("volbar") || tag.equals("brightbar")) && offset > -12.6F && offset < 4.0F) {
                    // The level runs from 0 at offset 4 to about 16.6 at -12.6. Offset -6 gives
                    // level 10, so the volume bar shows 60 and the music stream is set to 9.
                    float level = 4.0F - offset;
                    if (pitch > 0.4F && pitch < 4.9F) {
                        volumeBar.setProgress((int) (6.097561F * level));
                        volumeView.d();
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (level * 0.91463417F), 0);
                    } else if (pitch > -7.0F && pitch < -2.5F) {
                        brightnessBar.setProgress((int) (6.097561F * level));
                        brightnessView.d();
                        // The level goes through changeAppBrightness, which scales it like the bar.
                        // Level 8.2 becomes window brightness 0.50.
                        changeAppBrightness(level);
                    }
                }
                initTitleBar();
            }
        }
        // The seek bar HUD is a plugin, not a toggle, so it stops here; any other tag has its
        // button state inverted, and the switch acts on the new state.
        if (getVRLibrary().a(tag) instanceof f.a.a.o.k.f_2) {
            return;
        }
        j_2 button = (j_2) getVRLibrary().a(tag);
        button.a(!button.d());
        switch (tag) {
            case "ims_tb_show":
                // Showing the toolbar takes the show button's position as the new depth, so the
                // seek bar and other panels line up with it.
                depth = ((f.a.a.m.p.a_2) button.c).e();
                if (showBarView.d()) {
                    showToolbar(!playToggle.isChecked());
                    updateVodNavButtons();
                    showSeekBarHud();
                } else {
                    hideToolbar();
                    hideVolumePanel();
                    hideSeekBarHud();
                    hideMorePanel();
                }
                break;
            // Settings and more are exclusive: opening one hides the other's panel.
            case "ims_tb_setting":
                if (button.d()) {
                    showVolumeControls(resolutionNames);
                    hideMorePanel();
                } else {
                    hideVolumePanel();
                }
                break;
            case "ims_tb_more":
                if (button.d()) {
                    // Without the video list it is requested first; otherwise the panels are built
                    // from the list already held.
                    if (videoList == null) {
                        presenter.getDataForVRHome();
                    } else {
                        buildPanels();
                    }
                    hideVolumePanel();
                } else {
                    hideMorePanel();
                }
                break;
            case "ims_tb_play":
                if (button.d()) {
                    player.player.start();
                } else {
                    player.player.pause();
                }
                // The portrait toggle is kept in step, checked meaning paused.
                playToggle.setChecked(!button.d());
                break;
            default:
                break;
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    void setLandscapeMode(boolean landscape) {
        // Landscape passes 102 to the VR library, and setControlsHidden later refuses to show the
        // portrait overlay while the library reports 102.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            vrLibrary.a(this, 102);
            vrLibrary.a(true);
            setControlsHidden(true);
            titleText.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            interactiveView.setState(1);
            backView2.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            vrLibrary.a(this, 101);
            vrLibrary.a(false);
            setControlsHidden(false);
            titleText.setVisibility(View.INVISIBLE);
            hintText.setVisibility(View.INVISIBLE);
            hideToolbar();
            hideVolumePanel();
            hideSeekBarHud();
            hideMorePanel();
            interactiveView.setState(2);
            hideBackBar();
            backView2.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    void showCameraStatus() {
        // The camera panel replaces the loading layout, and the bottom bar is pulled down by 30 dp
        // through a negative margin.
        loadingLayout.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams)bottomBar.getLayoutParams()).bottomMargin = DensityUtil.dip2px(-30);
        // Only the owner sees the camera label. The execute endpoint gets a heartbeat, whose reply
        // sets the label, and no URI shows not connected. Other URIs leave the label unchanged.
        if (project.getFocus() == -1) { //自己
            cameraStatusText.setVisibility(View.VISIBLE);
            String uri = CameraActivity.uri;
            if (uri != null) {
                if (uri.endsWith(":8080/osc/commands/execute")) {
                    presenter.postRawRequestWithMap(10001, GetHeartResponse.class, CameraActivity.uri, "4.7", "camera._getHeart", null);

                }
            } else {
                cameraStatusText.setBackgroundResource(2131231662);
                cameraStatusText.setText("未连接");
            }
        }
    }

    private void showVodList(final List<VodList> vodList, int playIndex) {
        // Rebuilds the rows from scratch; each row's tag is its list index, which the click
        // handler uses to find its entry.
        vodListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < vodList.size(); i ++) {
            View view = inflater.inflate(2131493035, null);
            RelativeLayout rl = view.findViewById(2131297347);
            ImageView cover = view.findViewById(2131296785);
            TextView name = view.findViewById(2131297781);
            // The row at playIndex is marked as playing, and every other row shows its recording's
            // name.
            if (playIndex == i){
                rl.setBackgroundResource(2131231673);
                name.setText("正在播放");
            }else{
                rl.setBackgroundResource(2131231677);
                name.setText(vodList.get(i).name);
            }
            ImageLoader2.loadRoundedImage(this, cover, vodList.get(i).cover_url, 2131230869);
            view.setTag(i);
            vodListLayout.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = v.findViewById(2131297781);
                    //播放此视频
                    String title = tv.getText().toString();
                    // A click on the row already playing is ignored, since its label is already
                    // the playing text.
                    if (title.equals("正在播放")){
                        return;
                    }
                    tv.setText("正在播放");
                    RelativeLayout rl = v.findViewById(2131297347);
                    rl.setBackgroundResource(2131231673);
                    // The player is rebuilt and playPosition set to 0 before the new recording's
                    // resolutions are set up, so it starts from the beginning.
                    player.pause();
                    player.release();
                    player.create();
                    attachPlayerListeners();
                    playPosition = 0;
                    setupResolutions(vodList.get((Integer)v.getTag()));
                    //恢复其他视频状态
                    for (int i = 0; i < vodListLayout.getChildCount(); i ++) {
                        // All other rows go back to their normal background and name, so only one
                        // row shows as playing.
                        if ((Integer)v.getTag() != i) {
                            View view = vodListLayout.getChildAt(i);
                            RelativeLayout rl2 = view.findViewById(2131297347);
                            TextView tv2 = view.findViewById(2131297781);
                            rl2.setBackgroundResource(2131231677);
                            tv2.setText(vodList.get(i).name);
                        }
                    }
                }
            });
            setupResolutions(vodList.get(playIndex));
        }
    }

    void showSceneList(final List<LiveInfo> list) {
        // With one scene it is switched to directly and no list is shown; with none nothing
        // happens.
        if(list.size() < 2) {
            if(list.size() == 1) {
                switchScene(list.get(0));
            }
            return;
        }
        relateTitle.setVisibility(View.VISIBLE);
        relateListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < list.size(); i ++) {
            View view = inflater.inflate(2131493036, null);

            TextView name = view.findViewById(2131297329);
            // Rows are named by position: the first two have fixed labels and later ones use their
            // 1-based number, for example the third row is 现场3.
            if (i == 0) name.setText("现场一 ");
            else if (i == 1) name.setText("现场二 ");
            else name.setText(String.format("现场%d ", i + 1));

            LiveInfo model = list.get(i);

            // The row whose id equals the active scene id in cid becomes current: its status is
            // polled and its resolutions set up without rebuilding the player, and the title takes
            // its label.
            if(project.getCid().equals(model.id)) {
                currentLiveId = model.id;
                presenter.getStreamStatusOnly(currentLiveId);
                VodList pullUrlList = model.pullUrlList;
                if (pullUrlList != null) {
                    setupResolutions(pullUrlList);
                }
                relateTitle.setText(name.getText().toString());
            }

            view.setTag(i);
            relateListLayout.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    relateListLayout.setVisibility(View.GONE);
                    TextView name = v.findViewById(2131297329);
                    String title = name.getText().toString();
                    // A click is matched to the current scene by comparing the row's label with
                    // the title text, and a match is ignored.
                    if (title.equals(relateTitle.getText().toString())) {
                        return;
                    }
                    relateTitle.setText(title);

                    LiveInfo model = list.get((Integer) v.getTag());
                    switchScene(model);

                    resolutionLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    void switchScene(LiveInfo scene) {
        //停止上一个Scene心跳
        x.task().removeCallbacks(heartbeatTask);
        // The id changes before the poll so the heartbeat follows the new scene.
        currentLiveId = scene.id;
        presenter.getStreamStatusOnly(currentLiveId);
        VodList pullUrlList = scene.pullUrlList;
        // The player is rebuilt only when the scene has pull URLs; the busy indicator stays until
        // onPrepared clears it.
        if (pullUrlList != null) {
            player.pause();
            player.release();
            player.create();
            attachPlayerListeners();
            playPosition = 0;
            setupResolutions(pullUrlList);
            busy();
        }
    }

    private void attachPlayerListeners() {
        // A newly created player has none of these listeners, so this must follow every create.
        player.player.setOnBufferingUpdateListener(this);
        player.player.setOnSeekCompleteListener(this);
        player.player.setOnErrorListener(this);
        player.player.setOnVideoSizeChangedListener(this);
    }

    void setupResolutions(VodList pullUrlList) {
        // Both maps are emptied first, so a source lacking a quality never keeps an old URL under
        // that key.
        resolutionNames.clear();
        resolutionUrls.clear();

        // A quality is listed only when its URL is non-null and non-empty, under its fixed key.
        if (pullUrlList.ud != null && !"".equals(pullUrlList.ud)) {
            resolutionNames.put(0, "超清");
        }
        if (pullUrlList.hd != null && !"".equals(pullUrlList.hd)) {
            resolutionNames.put(1, "高清");
        }
        if (pullUrlList.sd != null && !"".equals(pullUrlList.sd)) {
            resolutionNames.put(2, "标清");
        }
        if (pullUrlList.original != null && !"".equals(pullUrlList.original)) {
            resolutionNames.put(3, "原画");
        }
        if (pullUrlList._2K != null && !"".equals(pullUrlList._2K)) {
            resolutionNames.put(4, "2K");
        }
        if (pullUrlList._4K != null && !"".equals(pullUrlList._4K)) {
            resolutionNames.put(5, "4K");
        }

        if (pullUrlList.ud != null && !"".equals(pullUrlList.ud)) {//超清
            resolutionUrls.put(0, pullUrlList.ud);
        }
        if (pullUrlList.hd != null && !"".equals(pullUrlList.hd)) {//高清
            resolutionUrls.put(1, pullUrlList.hd);
        }
        if (pullUrlList.sd != null && !"".equals(pullUrlList.sd)) {//标清
            resolutionUrls.put(2, pullUrlList.sd);
        }
        if (pullUrlList.original != null && !"".equals(pullUrlList.original)) {//原画
            resolutionUrls.put(3, pullUrlList.original);
        }
        if (pullUrlList._2K != null && !"".equals(pullUrlList._2K)) {//2K
            resolutionUrls.put(4, pullUrlList._2K);
        }
        if (pullUrlList._4K != null && !"".equals(pullUrlList._4K)) {//4K
            resolutionUrls.put(5, pullUrlList._4K);
        }
        //是否直播中
        boolean isLive = project.getStatus() != null && project.getStatus().equals("1");
        SpinnerBinder sb = SpinnerBinder.of(this);
        sb.setOptions(resolutionNames);
        // Key 1 is the preselected option.
        sb.setSelectedKey(1);
        sb.setListener(new SpinnerBinder.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int id, int key, String value) {
                switchResolution(key);
            }
        });
        // The picker binds to one of two views depending on whether the room is live, status "1".
        sb.bind(isLive? 2131297440 : 2131297441);
        //切换分辨率界面显示
        if (resolutionUrls.size() > 1) {
            // More than one URL shows the picker; picking an option then calls switchResolution
            // with its key.
            View view = findViewById(isLive? 2131297440 : 2131297441);
            view.setVisibility(View.VISIBLE);
        } else {
            // With at most one URL no picker is shown, and that URL's key (or key 3, 原画, when
            // there is none) is requested directly.
            switchResolution(resolutionUrls.size() == 1 ? resolutionUrls.keyAt(0) : 3);
        }
    }

    void switchResolution(int index) {
        LogUtils.logInfo("Dev initUI(%s, %d, %d, %d) ", resolutionNames.get(index),resolutionNames.size(), resolutionUrls.size(), playPosition);
        // Does nothing while no player exists, and leaves playPosition unchanged.
        if (player.player == null) {
            return;
        }
        // The current position becomes the resume offset, so onPrepared seeks the new stream to
        // the same time; at position 0 the controls reset instead.
        playPosition = player.player.getCurrentPosition();
        player.pause();
        player.release();
        player.create();
        attachPlayerListeners();
        player.setDataSource(resolutionUrls.get(index));
        player.prepare();     //异步准备
        playToggle.setChecked(false);
        // Owners also see the URL being played and the resolution panel.
        if (project.getFocus() == -1) {
            rtmpUrlText.setText(resolutionUrls.get(index));
            resolutionLayout.setVisibility(View.VISIBLE);
        }
    }

    void showTimeLimitNotice(int pastSec, int livePackage, int packageRemainDays) {
        // Dialogs are not shown while the activity is finishing.
        if (isFinishing()){
            return;
        }
        String content = null;
        String title = null;
        //低于10小时体验
        if(pastSec < 36000) {
            //加锁
            if (pastSec < 36000 && pastSec >= 660) { //低于10小时
                // Three bands each show once: 660 to 35999 seconds, 120 to 659, and below 120. For
                // example 3000 falls in the first band and a later 600 in the second.
                if (halfHourNoticeShown){
                    return;
                }
                halfHourNoticeShown = true;
            }
            if (pastSec < 660 && pastSec >= 120) { //低于11分钟
                if (tenMinNoticeShown){
                    return;
                }
                tenMinNoticeShown = true;
            }
            if (pastSec < 120) { //低于2分钟
                if (oneMinNoticeShown){
                    return;
                }
                oneMinNoticeShown = true;
            }
            // Package 0 shows the trial title and any other package the account title; both show
            // the time as formatted by TimeFormat.
            if (livePackage == 0){
                content = TimeFormat.formatSeconds(pastSec);
                title = "本次直播试用时长为";
            }else{
                content = TimeFormat.formatSeconds(pastSec);
                title = "您的帐户直播时长剩余";
            }
        }else {
            //包月到期
            if(packageRemainDays >= 30) {
                // From 36000 seconds up only package expiry is considered, and only when fewer
                // than 30 days remain, once per activity.
                return;
            }
            if (expireNoticeShown){
                return;
            }
            content = packageRemainDays+"天";
            expireNoticeShown = true;
            title = "您的帐户直播会员剩余";
        }
        // The dialog is set up once, and its button only closes it.
        if (tipDialog == null){
            tipDialog = new MessageDialog(this);
            tipDialog.setIconRes(2131231462);
            tipDialog.setCancelText("知道了");
            tipDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
        }
        tipDialog.setTitleText(title);
        tipDialog.setMessageText(content);
        tipDialog.show();
    }

    void joinChatRoom2(String chatRoomId) {
        // The join is asynchronous and its result is only logged; the listeners below are
        // registered without waiting for it.
        EMClient.getInstance().chatroomManager().joinChatRoom(chatRoomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom emChatRoom) {
                LogUtils.logDebug("Dev joinChatRoom(%s, %s)", "加入聊天室成功 " + emChatRoom.getName(), project.getPool_id());
            }
            @Override
            public void onError(int i, String s) {
                LogUtils.logDebug("Dev joinChatRoom(%s, %s)", "加入聊天室失败 " + s, project.getPool_id());
            }
        });
        // Listeners from an earlier join are removed so only the current pair stays registered.
        if (messageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        }
        if (chatRoomListener != null) {
            EMClient.getInstance().chatroomManager().removeChatRoomListener(chatRoomListener);
        }
        // Receives all chat messages and keeps only those whose live_id attribute equals the
        // project id, turning each into a list entry.
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                EMMessage message;
                for (EMMessage emMessage : messages) {
                    message = emMessage;
                    EMMessage.Type type = message.getType();
                    EMMessage.ChatType chatType = message.getChatType();
                    //自定义属性
                    String type2 = message.getStringAttribute("type", "say");
                    // Each attribute falls back to a fixed default when missing; only type,
                    // live_id, nickname, anchor_id and the reward fields are used below.
                    String objType = message.getStringAttribute("obj_type", "1");
                    String time = message.getStringAttribute("time", "2020-02-14 17:38:28");
                    String msg = message.getStringAttribute("msg", "msg");
                    String liveId = message.getStringAttribute("live_id", "live_id");
                    String contentId = message.getStringAttribute("content_id", "content_id");
                    String avatar = message.getStringAttribute("headimgurl", "headimgurl");
                    String nickname = message.getStringAttribute("nickname", "nickname");
                    String anchorId = message.getStringAttribute("anchor_id", "anchor_id");
                    String anchorType = message.getStringAttribute("anchor_type", "anchor_type");
                    if (liveId.equals(project.getId())){
                        LiveInfo info = new LiveInfo();
                        info.name = nickname;
                        info.anchor_id = anchorId;
                        EMTextMessageBody textMessageBody = (EMTextMessageBody)message.getBody();
                        // Present messages carry the gift id as the text body; a non-numeric body
                        // or an id outside 1 to 8 skips the message, and "3" names giftNames[2].
                        if ("liveSendPresent".equals(type2)) {
                            Integer giftId;
                            try {
                                giftId = Integer.valueOf(textMessageBody.getMessage());
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            if (giftId < 1 || giftId > giftNames.length) {
                                continue;
                            }
                            info.content = "送出了"+giftNames[giftId-1];
                        } else if("doReward".equals(type2)) {
                            // 赞赏
                            String obj_nickname = message.getStringAttribute("to_nickname", "");
                            // Rewards store the recipient's nickname and the amount, with 6.66
                            // used when the money attribute is missing.
                            String money = message.getStringAttribute("money", "6.66");
                            info.objInfo = new LiveInfo();
                            info.objInfo.nickname = obj_nickname;  //被赠送人
                            info.money = Double.valueOf(money); //赞赏金额
                        } else {
                            info.content = textMessageBody.getMessage();
                        }
                        // Adapter changes are posted with runOnUiThread so they run on the main
                        // thread; an entry equal to one already listed is not added again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!messageAdapter.f().contains(info)) {
                                    messageAdapter.a(info);
                                }
                                messageList.scrollToPosition(0);
                            }
                        });
                        LogUtils.logDebug("Dev onMessageReceived(%s)", info.content);
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {

            }

            @Override
            public void onMessageRead(List<EMMessage> list) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {

            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {

            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {

            }
        };
        // A new listener is registered on every join after the previous one is removed, so
        // onDestroy removes the only one.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // A new room listener replaces the one removed above, so onDestroy removes the one still
        // registered.
        chatRoomListener = new ChatRoomListener();
        EMClient.getInstance().chatroomManager().addChatRoomChangeListener(chatRoomListener);
    }

    private void setControlsHidden(boolean hidden) {
        // Hiding clears the whole portrait overlay and checks the more toggle, which more reads as
        // closed.
        if(hidden) {
            loadingLayout.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            anchorLayout.setVisibility(View.GONE);
            relateTitle.setVisibility(View.GONE);
            relateListLayout.setVisibility(View.GONE);
            presentText.setVisibility(View.GONE);
            messageList.setVisibility(View.GONE);
            vodListLayout.setVisibility(View.GONE);
            moreToggle.setChecked(true);
        } else if (vrLibrary.b() != 102) {
            // Showing is skipped in VR mode. The loading layout returns only when the status is
            // unknown or "3".
            if (project.getStatus() == null || project.getStatus().equals("3")){
                loadingLayout.setVisibility(View.VISIBLE);
            }
            bottomBar.setVisibility(View.VISIBLE);
            anchorLayout.setVisibility(View.VISIBLE);
            // The scene title returns only when more than one scene row exists.
            if (relateListLayout.getChildCount() > 1) {
                relateTitle.setVisibility(View.VISIBLE);
            }
            presentText.setVisibility(View.VISIBLE);
            // Chat and the comment entry hide when the room's chat switch is 0; the gift and
            // detail panels always close.
            if (project.voiceLoop == 0) {
                messageList.setVisibility(View.INVISIBLE);
                banTypeText.setVisibility(View.INVISIBLE);
            } else {
                messageList.setVisibility(View.VISIBLE);
                banTypeText.setVisibility(View.VISIBLE);
            }
            presentContainer.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
        }
    }
}
