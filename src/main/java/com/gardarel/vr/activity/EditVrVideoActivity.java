/*
 * Runs the edit screen for one video project shown on a GL surface. initData takes the project id
 * from the intent and asks the presenter for the project, and the reply under code 100 stores it
 * and redraws the public/private controls. Through refreshKrpanoState and renderScenes it also
 * rebuilds the scene strip and the quality spinner for the selected scene. Picking a quality tears
 * down and recreates the player behind playerHolder, re-attaches listeners, loads that URL and
 * resumes at the saved position once prepared. resumePosition is state shared by switchQuality,
 * onPrepared, selectScene and onVrReady: 0 means not yet prepared, 1 means prepared, and larger
 * values are a position to seek to.
 */
package com.gardarel.vr.activity;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatSpinner;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.immerse.ImsInteractiveView;
import com.gardarel.vr.immerse.IjkPlayerWrapper;
import com.gardarel.vr.immerse.MD360PlayerActivity;
import com.gardarel.vr.immerse.PlayerControlBar;
import com.gardarel.vr.immerse.ProjectionFactory;
import com.gardarel.vr.immerse.SpinnerBinder;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.GetProjectInfoResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.IdObj;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Scene;
import com.gardarel.vr.protocol.model.VideoUrls;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;

import f.a.a.k;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity is its own PlaybackController for the control bar and receives the player's
 * prepared, error, buffering, seek and size callbacks; attachPlayerListeners and onCreate register
 * them.
 */
@ContentView(2131492926)
public class EditVrVideoActivity extends MD360PlayerActivity implements PlayerControlBar.PlaybackController,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener ,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener ,
        IMediaPlayer.OnVideoSizeChangedListener {

    @Override
    public boolean isImsSeekBarShow() {
        return false;
    }

    @ViewInject(R.id.interactiveView2)
    ImsInteractiveView interactiveView2;
    @ViewInject(R.id.player_container)
    private FrameLayout							playerContainer;
    @ViewInject(R.id.gl_view)
    private GLSurfaceView 						glSurfaceView;
    @ViewInject(R.id.bt_play)
    private ToggleButton 						playButton;
    @ViewInject(R.id.switchButton)
    private ToggleButton 						switchButton;
    @ViewInject(R.id.biao_qing_spinner)
    private  AppCompatSpinner 					qualitySpinner;
    /**
     * Both maps share the quality keys 0 to 5 and are filled together by setupQualities, so a key
     * chosen from the labels finds its URL in qualityUrls.
     */
    private SparseArray<String> qualityLabels = new SparseArray<>();
    private SparseArray<String> qualityUrls = new SparseArray<>();
    @ViewInject(R.id.tv_krpano_status)
    private TextView krpanoStatusText;
    @ViewInject(R.id.krpanoPanel)
    private LinearLayout krpanoPanel;
    @ViewInject(R.id.tv_public)
    private TextView publicText;

    /**
     * Flips the public/private panel between shown and gone; GONE also drops its layout space.
     */
    @Event(value = 2131297109)
    private void onllSwitchKrpanoEntryClick(View v){
        if (krpanoPanel.getVisibility()==View.VISIBLE){
            krpanoPanel.setVisibility(View.GONE);
        }else{
            krpanoPanel.setVisibility(View.VISIBLE);
        }
    }


    @ViewInject(R.id.tv_private)
    private TextView privateText;
    /**
     * Hides the panel, then asks the server to set the project's switch value. The local project
     * and the display change only when the reply under code 101 has status 1, and onError does
     * nothing, so a failed request leaves the old state on screen.
     */
    @Event(value = {R.id.tv_public, R.id.tv_private})
    private void onSwitchKrpanoClick(View v){
        krpanoPanel.setVisibility(View.GONE);
        // The private label sends 0, and any other id, here the public label, sends 1.
        final int switchValue = v.getId()== R.id.tv_private?0:1;
        ApiClient client = new ApiClient(new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(int requestCode, Object response) {
                if (requestCode == 101) {
                    BaseResponse baseResponse = (BaseResponse) response;
                    showToast(baseResponse.getInfo());
                    if (baseResponse.getStatus()==1){
                        project.setSwitch_krpano(switchValue);
                        refreshKrpanoState();
                    }
                }
            }
            @Override
            public void onError(int requestCode) {}
        });
        client.updateProjectBaseInfo(videoId, switchValue, null, null, null, null);
    }
    @ViewInject(R.id.sceneList)
    private LinearLayout sceneList;
    @ViewInject(R.id.contentLayout)
    private LinearLayout contentLayout;
    @ViewInject(R.id.coverImage)
    private ImageView coverImage;
    @Event(value = R.id.iv_preview, type = View.OnClickListener.class)
    private void ivPreview(View v){
        play(EditVrVideoActivity.this, 130, videoId);
    }
    @Event(value = R.id.iv_back)
    private void ivBackOnClick(View v){
        ActivityStack.getInstance().finishActivity(EditVrVideoActivity.class);
    }
    /**
     * Holds the current player; switchQuality and selectScene replace its player, so no reference
     * to playerHolder.player should be kept across those calls.
     */
    private IjkPlayerWrapper playerHolder = new IjkPlayerWrapper();
    /**
     * 0 before the first prepare, 1 after any prepare, or a saved position waiting for onPrepared
     * to seek to.
     */
    private long		resumePosition;
    /**
     * Written from the buffering percentage in onBufferingUpdate and returned as is by
     * getBufferedPosition.
     */
    private long		bufferedPosition;
    @Event(value = R.id.bt_play)
    private void play(View v){if(playButton.isChecked()){playerHolder.player.pause();}else{playerHolder.player.start();}}
    /**
     * Reports the player's position. It reports 0 before the player exists.
     */
    @Override public long getCurrentPosition(){
        if(playerHolder.player == null) {
            return 0;
        }
        return playerHolder.player.getCurrentPosition();
    }
    @Override public long getDuration(){return playerHolder.player.getDuration();}
    @Override public long getBufferedPosition(){return bufferedPosition;}
    @Override public void seekTo(long position){playerHolder.player.seekTo(position);}
    @Override public void toolbarTouch(boolean firstIn) {
        // When the touch is not the first, playback resumes and the button is unchecked to match
        // the playing state.
        if(!firstIn){playerHolder.resume(); playButton.setChecked(false);}
    }
    @Override public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // The percentage plus one is stored, so 40 percent buffered is reported as 41.
        bufferedPosition=percent+1;
        interactionController.updateBufferProgress();
    }
    /**
     * Built in onCreate over playerContainer with this activity as its controller; the buffering
     * and seek callbacks call into it.
     */
    private PlayerControlBar interactionController;
    @Override public void onSeekComplete(IMediaPlayer mp){
        interactionController.refreshProgress();
    }
    @Override public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        getVRLibrary().a(width, height);
    }
    @Override
    protected void onVrReady() {
        // Refreshes progress only when a prepare has completed, leaving the marker 1, and the
        // player is playing.
        if(resumePosition ==1 && playerHolder.player.isPlaying()){interactionController.refreshProgress();}
    }
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player is created before attachPlayerListeners, which dereferences
        // playerHolder.player.
        playerHolder.create();
        playerHolder.setPreparedListener(this);
        attachPlayerListeners();
        interactionController = new PlayerControlBar(playerContainer, this);
        interactiveView2.setState(2);
        switchButton.setVisibility(View.GONE);
        // Pins the quality spinner to the right edge of its RelativeLayout parent while keeping
        // its other rules.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qualitySpinner.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        qualitySpinner.setLayoutParams(params);
    }
    @Override protected void onResume() {
        super.onResume();
        // Player resume and pause follow the activity's own resume and pause.
        playerHolder.resume();
    }
    @Override protected void onPause() {
        super.onPause();
        playerHolder.pause();
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        playerHolder.release();
        // Clearing the marker makes the next prepare count as a first prepare.
        resumePosition = 0;
    }
    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Ends the busy state that switchQuality started.
        cancelBusy();
        if(getVRLibrary()!=null){getVRLibrary().c();}
        // After a quality switch saved 42000, the player seeks to 42000 and the value then becomes
        // 1; on a first prepare the value is 0, so the control bar is reset instead.
        if(resumePosition >0){mp.seekTo(resumePosition );}
        if( resumePosition ==0){interactionController.reset();}
        resumePosition =1;
    }
    @Override public boolean onError(IMediaPlayer mp, int what, int extra) {
        Toast.makeText(this, String.format("Play Error what=%d extra=%d", what, extra), Toast.LENGTH_SHORT).show();
        // Shows both error codes and returns true to report the error as handled.
        return true;
    }

    /**
     * Looks up the selected scene in group sceneGroupIndex and needs project and its scene data to
     * be non-null. With three scenes and sceneIndex 3, or with an empty list, it returns null.
     */
    private BaseModel currentScene() {
        List<Scene> scenes = project.getScene_data().get(sceneGroupIndex).getScenes();
        if (scenes.size() <= sceneIndex) {
            return null;
        }
        return scenes.get(sceneIndex);
    }

    private String videoId;
    /**
     * Not reassigned in this class, so group 0 is the one read; sceneIndex starts from the same
     * value and changes when a scene item is tapped.
     */
    private Integer sceneGroupIndex = 0;
    private Integer sceneIndex = sceneGroupIndex;
    @Override
    public void onResponse(int requestCode, Object response) {
        super.onResponse(requestCode, response);
        if (requestCode == 100) {
            GetProjectInfoResponse response2 = (GetProjectInfoResponse) response;
            // A null reply is dropped; otherwise the new project drives the panel, the scene strip
            // and the quality spinner before the content layout is shown.
            if (response2 == null) return;
            project = response2.getData();
            refreshKrpanoState();
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the whole scene strip and highlights the item at sceneIndex. setupQualities reads
     * the current scene's video only when that scene exists.
     */
    private void renderScenes() {
        // Clearing first lets this run again after each reload or tap without stacking duplicate
        // items.
        sceneList.removeAllViews();
        List<Scene> scenes = project.getScene_data().get(sceneGroupIndex).getScenes();
        if (scenes != null) {
            LayoutInflater inflater = LayoutInflater.from(EditVrVideoActivity.this);
            for (int i=0;i<scenes.size();i++){
                final BaseModel model = scenes.get(i);
                final int index = i;
                // Inflated without a parent; its margins come from the params passed to addView
                // below.
                View sceneItemView = inflater.inflate(2131493045, null);
                RelativeLayout avatarLayout = (RelativeLayout) sceneItemView.findViewById(R.id.relativeLayout);
                ImageView avatar = (ImageView) sceneItemView.findViewById(R.id.avatar);
                TextView name = (TextView) sceneItemView.findViewById(R.id.nickName);
                // Only the item at sceneIndex gets the highlight drawable; the rest get a plain
                // colour.
                if (sceneIndex==i){
                    avatarLayout.setBackground(getResources().getDrawable(2131231673));
                }else{
                    avatarLayout.setBackgroundColor(getResources().getColor(2131099740));
                }
                ImageLoader2.loadRoundedImage(EditVrVideoActivity.this, avatar, model.getThumburl(), 2131230870);
                name.setText(model.getTitle());
                // Each item gets 10 dp on the left and zero on the other sides, with dip2px
                // turning dp into pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DensityUtil.dip2px(10);
                params.rightMargin = DensityUtil.dip2px(0);
                params.topMargin = DensityUtil.dip2px(0);
                params.bottomMargin = DensityUtil.dip2px(0);
                sceneItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the tapped position before selectScene redraws, so the highlight
                        // moves to this item.
                        sceneIndex = index;
                        selectScene(model);
                    }
                });
                sceneList.addView(sceneItemView, params);
            }
        }
        BaseModel scene = currentScene();
        // Set even when null, so the project's current scene follows sceneIndex.
        project.setCurScene(scene);
        if (scene != null) {
            setupQualities(scene.video);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // videoId is used later by the public/private update, the preview and the event refreshes.
        videoId = ActivityNavigator.getParam1(getIntent());
        // onResponse handles the project reply under code 100.
        presenter.getProjectInfo(videoId);
        closeSwipeBackLayout();
        this.coverImage.setVisibility(View.GONE);
    }
    @Event(value = R.id.ll_common_setting, type = View.OnClickListener.class)
    private  void llCommonSettingOnClick(View v){
        navigator.startActivityWith2Params(CommonSettingActivity.class, new JsonParser().toJson(project), "1");
    }
    @Event(value = R.id.ll_edit_scene, type = View.OnClickListener.class)
    private  void  onEditSceneClick(View v){
        navigator.startActivityWith2Params(EditSceneActivity.class, project.getId(), "video");
    }
    @Override
    @Subscribe
    public void onEvent(EventMessage event) {
        // Type 9 refetches through the presenter, which leads to a full redraw in onResponse. Type
        // 16 fetches with its own client and only replaces project and its current scene, leaving
        // the screen as drawn.
        if(event.getType() == 9){
            presenter.getProjectInfo(videoId);
        }else if (event.getType()==16){
            ApiClient client = new ApiClient(new ApiRequest.ResponseListener() {
                @Override
                public void onResponse(int requestCode, Object response) {
                    if (requestCode ==100){
                        GetProjectInfoResponse getProjectInfoResponse = (GetProjectInfoResponse) response;
                        project = getProjectInfoResponse.getData();
                        project.setCurScene(currentScene());
                    }
                }

                @Override
                public void onError(int requestCode) {

                }
            });
            client.getProjectInfo(videoId);
        }
    }
    /**
     * Redraws first so the strip highlights the new sceneIndex and the spinner shows that scene's
     * qualities. It then recreates the player with fresh listeners, and resetting resumePosition
     * makes the next prepare reset the control bar.
     */
    private void selectScene(BaseModel model) {
        renderScenes();
        IdObj idObj = new IdObj();
        idObj.setId(model.getId());
        playerHolder.pause();
        playerHolder.release();
        playerHolder.create();
        attachPlayerListeners();
        resumePosition = 0;
    }
    /**
     * Must run after every create, since listeners are set on each new player; the prepared
     * listener is set on the holder in onCreate instead.
     */
    private void attachPlayerListeners() {
        playerHolder.player.setOnBufferingUpdateListener(this);
        playerHolder.player.setOnSeekCompleteListener(this);
        playerHolder.player.setOnErrorListener(this);
        playerHolder.player.setOnVideoSizeChangedListener(this);
    }
    @Override
    protected k initPresenter() {
        k.d_2 builder = k.d(this);
        builder.a(101);
        builder.b(5);
        builder.a(new k.m() {
            @Override
            public void a(Surface s) {
                playerHolder.setSurface2(s);
            }
        });
        builder.a(new k.l() {
            @Override
            public void a(int mode) {
                // Mode 1 reads onNotSupport:MOTION; any other mode shows its number, such as
                // onNotSupport:3.
                String tip = mode == 1
                        ? "onNotSupport:MOTION"
                        : "onNotSupport:" + String.valueOf(mode);
                Toast.makeText(EditVrVideoActivity.this, tip, Toast.LENGTH_SHORT).show();
            }
        });
        f.a.a.m.i_2 touchPlugin = new f.a.a.m.i_2();
        touchPlugin.c(0.6f);
        touchPlugin.b(8.0f);
        touchPlugin.a(0.1f);
        builder.a(touchPlugin);
        builder.b(true);
        builder.a(new f.a.a.b_2() {
            @Override
            public f.a.a.a_2 a(int modelType) {
                f.a.a.a_2.a_3 builder = f.a.a.a_2.n();
                builder.a(-90);

                return builder.a();
            }
        });
        builder.a(new ProjectionFactory());
        f.a.a.m.a_2 zoomPlugin = new f.a.a.m.a_2();
        zoomPlugin.a(false);
        zoomPlugin.a(0.95f);
        builder.a(zoomPlugin);
        return builder.a(glSurfaceView);
    }

    /**
     * Null until the first project reply; refreshKrpanoState checks for that before drawing.
     */
    private Project project;
    /**
     * Keys name the tiers: 0 mysuper, 1 high, 2 smooth, 3 original, 4 _2K, 5 _4K. A tier goes into
     * both maps only when its URL is neither null nor empty, so a video with just high and smooth
     * yields keys 1 and 2. The video argument itself must not be null.
     */
    void setupQualities(VideoUrls video) {
        qualityLabels.clear();
        qualityUrls.clear();
        if(video._2K != null && !"".equals(video._2K)){
            qualityLabels.put(4, " 2 K");
        }
        if(video._4K != null && !"".equals(video._4K)){
            qualityLabels.put(5, " 4 K");
        }
        if(video.mysuper != null && !"".equals(video.mysuper)){
            qualityLabels.put(0, "超清");
        }
        if(video.original!= null && !"".equals(video.original)){
            qualityLabels.put(3, "原画");
        }
        if(video.high!= null && !"".equals(video.high)){
            qualityLabels.put(1, "高清");
        }
        if(video.smooth!= null && !"".equals(video.smooth)){
            qualityLabels.put(2, "标清");
        }
        if(video.mysuper != null && !"".equals(video.mysuper)) {
            qualityUrls.put(0, video.mysuper);
        }
        if(video.high != null && !"".equals(video.high)) {
            qualityUrls.put(1, video.high);
        }
        if(video.smooth != null && !"".equals(video.smooth)) {
            qualityUrls.put(2, video.smooth);
        }
        if(video.original != null && !"".equals(video.original)) {
            qualityUrls.put(3, video.original);
        }
        if(video._2K != null && !"".equals(video._2K)) {
            qualityUrls.put(4, video._2K);
        }
        if(video._4K != null && !"".equals(video._4K)) {
            qualityUrls.put(5, video._4K);
        }
        SpinnerBinder spinnerBinder = SpinnerBinder.of(this);
        spinnerBinder.setOptions(qualityLabels);
        spinnerBinder.setSelectedKey(1);// 默认
        spinnerBinder.setListener(new SpinnerBinder.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, int key, String value) {
                // The listener passes the quality key, not the spinner position, so switchQuality
                // can look it up in both maps.
                EditVrVideoActivity.this.switchQuality(key);
            }
        });
        spinnerBinder.bind(R.id.biao_qing_spinner);
        qualitySpinner.setVisibility(View.VISIBLE);
    }
    /**
     * Carries the playback position across a quality change: it saves the position, replaces the
     * player, loads the chosen URL and prepares it, and onPrepared later seeks back and ends the
     * busy state. It returns without change when there is no player.
     */
    void switchQuality(int index){
        LogUtils.logInfo("Sam initUI(%s, %d, %d, %d) ",qualityLabels.get(index),qualityLabels.size(), qualityUrls.size(), resumePosition);
        LogUtils.logInfo("Sam Level(%s) ",qualityUrls.get(index).replace("https://video.panocloud.example/v/Data/upload/cloud/",""));

        if(playerHolder.player == null) return;
        resumePosition = playerHolder.player.getCurrentPosition();
        playerHolder.pause();
        playerHolder.release();
        playerHolder.create();
        attachPlayerListeners();
        playerHolder.setDataSource(qualityUrls.get(index));
        playerHolder.prepare();
        playButton.setChecked(false);
        busy();
    }

    private void refreshKrpanoState(){
        if (project==null){
            return;
        }
        // Switch value 1 shows the public label; any other value shows the private one, and the
        // two label colours swap between the branches.
        krpanoStatusText.setText(project.getSwitch_krpano()==1?"公开":"私人");
        if (project.getSwitch_krpano()==1){
            publicText.setTextColor(getResources().getColor(2131099707));
            privateText.setTextColor(getResources().getColor(2131099742));
        }else{
            publicText.setTextColor(getResources().getColor(2131099742));
            privateText.setTextColor(getResources().getColor(2131099707));
        }
        // Scenes are redrawn only when scene data exists, since renderScenes and currentScene read
        // it without a check.
        if (project.getScene_data()!=null){
            renderScenes();
        }
    }

}
