/*
 * Plays a project's video through an IjkPlayerWrapper whose output Surface comes from the VR
 * library built for glView, either in a portrait detail page or in landscape fullscreen. onCreate
 * does one of two things: it prepares a URI or path at once, or it asks the presenter for project
 * info. onResponse then binds the project, builds the scene strip and fills qualityLabels and
 * qualityUrls. playQuality, scene clicks and playlist moves each rebuild the player (pause,
 * release, create, attachPlayerListeners) before a new source is prepared. lastPosition is shared
 * by these steps: 0 starts over, a larger value is a resume point applied in onPrepared, and 1
 * marks a prepared player. Flat controls hide through hideControlsTask 3 s after being shown,
 * while onImsTag and onImsView react to the tags of in-scene overlay views.
 */
package com.gardarel.vr.immerse;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.download.DownloadManager;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.DoPraiseResponse;
import com.gardarel.vr.protocol.business.GetProjectInfoResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Scene;
import com.gardarel.vr.protocol.model.SceneData;
import com.gardarel.vr.protocol.vrmodel.LiveData;
import com.gardarel.vr.protocol.vrmodel.LiveInfo;
import com.gardarel.vr.protocol.vrmodel.LiveResponse;
import com.gardarel.vr.protocol.vrmodel.LiveStreamStatusResponse;
import com.gardarel.vr.protocol.vrmodel.VodList;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.util.CountFormatter;
import com.gardarel.vr.util.FileUtils;
import com.gardarel.vr.util.StoragePaths;
import com.gardarel.vr.widget.CommentListDialog;
import com.gardarel.vr.widget.MyFrameLayout;
import com.gardarel.vr.widget.ShareDialog;

import f.a.a.m.k;
import f.a.a.m.o;
import f.a.a.o.j_2;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放
 */
@ContentView(R.layout.activity_exoplayer_2)
public class VideoPlayerActivity extends MD360PlayerActivity
        implements PlayerControlBar.PlaybackController, IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener {
	
	/**
	 * Every rebuild in this class calls create() and then attachPlayerListeners, so the listeners
	 * are set on whatever player.player holds after create().
	 */
	private IjkPlayerWrapper player = new IjkPlayerWrapper();

    /**
     * Built in onCreate over controlsLayer, with this activity as its PlaybackController, which
     * supplies getDuration, getBufferedPosition, getCurrentPosition, seekTo and toolbarTouch.
     */
    private PlayerControlBar progressHelper;

    /**
     * 屏幕模式：0 横屏；1、4 非横屏
     */
    private int orientationMode = 1;
    /**
     * 为 "1" 时以 VR 模式进入
     */
    private String sourceType;

    /**
     * initPresenter binds the VR library to this view.
     */
    @ViewInject(R.id.gl_view)
    private GLSurfaceView glView;

    /**
     * 工具栏
     */
    @ViewInject(R.id.panel_tools)
    private LinearLayout toolsPanel;
    @ViewInject(R.id.detail_scroll)
    private ScrollView detailScroll;
    @ViewInject(R.id.panel_scroll)
    private HorizontalScrollView panelScroll;
    @ViewInject(R.id.iv_detail_icon)
    private ImageView detailTabIcon;
    @ViewInject(R.id.iv_comment_icon)
    private ImageView commentTabIcon;
    /**
     * 主播信息栏
     */
    @ViewInject(R.id.rl_info_bar)
    private RelativeLayout infoBar;
    /**
     * 标题栏
     */
    @ViewInject(R.id.ll_nav)
    private LinearLayout navBar;

    /**
     * 播放控制组件
     */
    @ViewInject(R.id.fl_control)
    private FrameLayout controlsLayer;
    @ViewInject(R.id.tb_play)
    private ToggleButton playToggle;
    @ViewInject(R.id.tb_gyro)
    private ToggleButton gyroToggle;

    /**
     * 全局点击监听
     */
    @ViewInject(R.id.fl_frame)
    private MyFrameLayout touchFrame;

    /**
     * Back control of the flat layout: visible outside fullscreen, invisible in fullscreen.
     */
    @ViewInject(R.id.iv_back)
    private View vrBar;

    @ViewInject(R.id.tv_title_3)
    private TextView titleText3;
    /**
     * 预览模式
     */
    @ViewInject(R.id.iv_mode)
    private ImageView previewModeIcon;
    /**
     * 下载
     */
    @ViewInject(R.id.iv_download)
    private ImageView downloadIcon;

    @ViewInject(R.id.tv_brief)
    private TextView briefText;
    @ViewInject(R.id.iv_avatar)
    private ImageView avatarIcon;
    @ViewInject(R.id.tv_nickname)
    private TextView nicknameText;
    /**
     * 关注按钮
     */
    @ViewInject(R.id.btn_follow)
    private Button focusButton;
    @ViewInject(R.id.iv_head_icon)
    private ImageView headIcon;
    /**
     * 关注图标
     */
    @ViewInject(R.id.iv_focus)
    private ImageView focusIcon;

    /**
     * 相关项目列表
     */
    @ViewInject(R.id.ll_project_list)
    private LinearLayout moreProjectList;

    /**
     * 素材未切图
     */
    @ViewInject(R.id.vs_material)
    private ViewStub materialStub;

    /**
     * 切换场景按钮
     */
    @ViewInject(R.id.iv_switch)
    private ImageView sceneSwitch;
    /**
     * 多个场景列表
     */
    @ViewInject(R.id.ll_scene)
    private LinearLayout sceneList;
    @ViewInject(R.id.v_line)
    private View sceneListDivider;

    @ViewInject(R.id.tv_praise_2)
    private TextView shareCountText;
    @ViewInject(R.id.iv_praise)
    private ImageView praiseIcon;
    @ViewInject(R.id.tv_praise)
    private TextView praiseCountText;
    @ViewInject(R.id.tv_commit_2)
    private TextView commentCountText;

    /**
     * Keyed by quality level 0 to 5 (super, high, smooth, 4K, 2K, original). loadQualities puts a
     * key here exactly when it puts the same key into qualityUrls, and clears both together, so
     * the two arrays always share keys.
     */
    private SparseArray<String> qualityLabels = new SparseArray<>(); // 清晰度字符串
    /**
     * Stream URL for each level key; playQuality looks up the key it is given here.
     */
    private SparseArray<String> qualityUrls = new SparseArray<>(); // 清晰度地址
    /**
     * 0 means the next prepared source starts from the beginning and the progress bar is reset.
     * Any value above 0 is a millisecond position that onPrepared seeks to, after which it stores
     * 1. getCurrentPosition and onVrReady treat that 1 as "prepared". Example: a quality switch at
     * 42000 ms stores 42000, and the new player seeks there once prepared.
     */
    private long lastPosition;   // 从哪开始播放
    private Project project;
    /**
     * Created once by showSeekBar and reused afterwards; hiding moves its pose instead of removing
     * it.
     */
    private f.a.a.o.k.f_2 seekBarOverlay;  // 进度条控件
    private AudioManager audioManager; // 音频管理组件
    /**
     * Index into the scenes of the project's first SceneData. It is also the child index of the
     * matching item in sceneList, because buildSceneList adds items in scene order after clearing
     * the list. Reset to 0 whenever a new project arrives.
     */
    private Integer selectedScene = 0; // 选中的场景

    /**
     * Opens the anchor's profile; project must already be loaded, because its anchor id is read
     * here.
     */
    @Event({R.id.iv_avatar, R.id.tv_nickname, R.id.iv_head_icon})
    private void anchorDetail(View view) {
        navigator.startActivityWithParam(AnchorInfoActivity.class, project.getAnchor_id());
    }

    @Event({R.id.iv_back, R.id.btn_back})
    @SuppressLint("SourceLockedOrientationActivity")
    private void back(View view) {
        // In landscape, back leaves fullscreen instead of closing the page.
        if (orientationMode == 0) {
            setFullscreen(false);
            // Portrait is requested first to force the rotation back, then sensor, so the device
            // can rotate freely again afterwards.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            // Outside landscape, back finishes this activity through the shared activity stack.
            ActivityStack.getInstance().finishActivity(VideoPlayerActivity.class);
        }
    }

    /**
     * 底部tab切换（简介，评论）
     */
    @Event({R.id.tv_detail, R.id.tv_comment})
    private void bottomOnClick(View view) {
        // Switches the bottom area between the detail scroll and the comment panel. The tab icons
        // use INVISIBLE rather than GONE, so the tab row keeps its layout.
        switch (view.getId()) {
            case R.id.tv_detail:
                detailScroll.setVisibility(View.VISIBLE);
                panelScroll.setVisibility(View.GONE);
                detailTabIcon.setVisibility(View.VISIBLE);
                commentTabIcon.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_comment:
                panelScroll.setVisibility(View.VISIBLE);
                detailScroll.setVisibility(View.GONE);
                detailTabIcon.setVisibility(View.INVISIBLE);
                commentTabIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 播放相关控件 点击更新隐藏控件
     */
    @Event({R.id.fl_control, R.id.tv_resolution, R.id.ll_progress, R.id.panel_tools, R.id.ll_scene})
    private void flVideoPlayTools(View view) {
        // Removing before posting keeps one pending hide task, so any touch on these controls
        // restarts the 3 s countdown instead of adding a second one.
        touchFrame.removeCallbacks(hideControlsTask);
        touchFrame.postDelayed(hideControlsTask, 3000L);
    }

    /**
     * VR模式
     */
    @Event(R.id.tb_vr)
    private void vr(View view) {
        // VR mode checks the gyro toggle and applies it through gyro before switching to
        // fullscreen.
        gyroToggle.setChecked(true);
        gyro(null);
        setFullscreen(true);
    }

    /**
     * 陀螺仪
     */
    @Event(R.id.tb_gyro)
    private void gyro(View view) {
        // Checked passes 5 to the library and unchecked passes 2.
        vrLibrary.b(this, gyroToggle.isChecked() ? 5 : 2);
    }

    /**
     * 播放、暂停
     */
    @Event(R.id.tb_play)
    private void play(View view) {
        // A ToggleButton has already flipped when its click handler runs, so checked here means
        // the user asked to pause.
        if (playToggle.isChecked()) {
            player.player.pause();
        } else {
            player.player.start();
        }
        // Both branches set the same background; the paused background is set only in
        // getCurrentPosition when the clip nears its end.
        playToggle.setBackgroundResource(R.drawable.video_btn_2);
    }


    @Event({R.id.btn_follow, R.id.iv_focus})
    private void subscribeStatus(View v) {
        // On a status of 1, the local focus flag flips and both follow widgets are redrawn from
        // it; onError does nothing.
        ApiClient client = new ApiClient(new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(int requestCode, Object result) {
                BaseResponse response = (BaseResponse) result;
                if (response.getStatus() == 1) {
                    showToast2(response.getInfo());
                    // Flipping locally avoids a reload: 1 becomes 0, and any other value becomes
                    // 1.
                    project.setFocus(project.getFocus() == 1 ? 0 : 1);
                    focusButton.setBackgroundResource(project.getFocus() == 1 ? R.drawable.follow_btn_2 : R.drawable.follow_btn_1);
                    focusIcon.setBackgroundResource(project.getFocus() == 1 ? R.drawable.focus_icon_1 : R.drawable.focus_icon_2);
                }
                showToast(response.getInfo());
            }

            @Override
            public void onError(int requestCode) {
            }
        });
        // Focus 1 means the anchor is already followed, so the request cancels (last argument 2);
        // otherwise it follows (last argument 1).
        if (project.getFocus() == 1) {
            //取消关注
            client.doFocus(project.getAnchor_id(), 2, 2);
        } else {
            //关注
            client.doFocus(project.getAnchor_id(), 2, 1);

        }
    }


    /**
     * 场景切换
     */
    @Event(R.id.iv_switch)
    private void ivSceneSwitchOnClick(View v) {
        // Selected means the scene list is collapsed. A click on a selected switch expands the
        // list and clears the flag; a click on an unselected one collapses it. setControlsVisible
        // reads the same flag.
        if (v.isSelected()) {
            sceneList.setVisibility(View.VISIBLE);
            sceneSwitch.setBackgroundResource(R.drawable.icon_direction_left);
        } else {
            sceneList.setVisibility(View.GONE);
            sceneSwitch.setBackgroundResource(R.drawable.icon_switch);
        }
        v.setSelected(!v.isSelected());
    }

    /**
     * 分享
     */
    @Event(R.id.btn_share)
    private void ivShareOnClick(View v) {
        // The dialog receives the project object itself as its model.
        ShareDialog dialog = new ShareDialog(this);
        dialog.setActivity(this);
        dialog.setCancelable(true);
        // The type is written into project, so later praise requests from ivFavOnClick also send
        // 10001.
        project.setObj_type(10001);
        dialog.setModel(project);
        dialog.show();
    }

    /**
     * 点赞
     */
    @Event(R.id.ll_praise)
    private void ivFavOnClick(View v) {
        // Praise 0 requests a like (1) and praise 1 an unlike (2); any other value sends nothing.
        // The result arrives in onResponse under request code 42.
        if (project.getPraise() == 0) {
            presenter.doPraise(project.getId(), project.getObj_type(), 1);
        } else if (project.getPraise() == 1) {
            presenter.doPraise(project.getId(), project.getObj_type(), 2);
        }
    }

    /**
     * 评论弹窗
     */
    @Event(R.id.iv_comment)
    private void ivComment(View v) {
        // The comment dialog takes the whole project as its model.
        CommentListDialog dialog = new CommentListDialog(this);
        dialog.setModel(project);
        dialog.show();
    }

    /**
     * 下载
     */
    @Event(R.id.iv_download)
    private void ivDownload(View v) {
        // The file name is built from the displayed title, so isInsideDir checks the resolved path
        // before any task is added.
        String cacheDir = StoragePaths.getCacheDir();
        String path = cacheDir +
                titleText3.getText().toString() + ".mp4";
        // A path that resolves outside the cache directory is dropped without any message.
        if (!isInsideDir(cacheDir, path)) {
            return;
        }
        // An existing file counts as already downloaded, and no task is added.
        if (FileUtils.exists(path)) {
            showToast("已下载");
            return;
        }
        String name = project.getName();
        try {
            // The first argument is the project's file_size field, which loadQualities fills with
            // the scene's .mp4 download URL.
            DownloadManager.getInstance().addTask(project.getFile_size(), project.getThumburl(), name,
                    path, true, false, null);
            showToast("开始下载" + project.getName());
        } catch (DbException e) {
            showToast("下载失败");
        }
    }

    /**
     * Both paths go through getCanonicalPath, which collapses "..", "." and symbolic links before
     * the comparison. Example: base "cache" and path "cache/../x.mp4" resolve to a sibling of
     * cache, so the result is false. An IOException while resolving also gives false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Appending the separator stops a sibling such as "cache2/x.mp4" from matching base
            // "cache" on its prefix alone.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Event(R.id.tv_expand)
    private void tvDetailOnClick(View v) {
        // Cancels the auto-hide, then hides the flat controls (setControlsVisible(true)) and shows
        // the tools panel alone in their place. It hides the info bar and marks the scene switch
        // selected, so the scene list stays collapsed.
        touchFrame.removeCallbacks(hideControlsTask);
        setControlsVisible(true);
        toolsPanel.setVisibility(View.VISIBLE);
        infoBar.setVisibility(View.GONE);
        sceneSwitch.setBackgroundResource(R.drawable.icon_switch);
        sceneSwitch.setSelected(true);
    }

    @Event({R.id.iv_mode})
    private void setPreviewMode(View v) {
        // previewMode cycles from 1 to 6: at 6 it drops to 0, so the increment wraps it to 1.
        // Example: 3 becomes 4, and 6 becomes 1.
        if (previewMode == 6) {
            previewMode = 0;
        }
        previewMode++;
        applyPreviewMode();
    }

    /**
     * 初始化 多个场景列表
     */
    private void buildSceneList() {
        // clear
        sceneList.removeAllViews();

        // Only the first SceneData entry is read, so scene_data must hold at least one entry.
        List<SceneData> sceneData = project.getScene_data();
        List<Scene> scenes = sceneData.get(0).getScenes();
        // The strip and switch are used only for two or more scenes; one scene or none hides them.
        if (scenes != null && scenes.size() > 1) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) sceneList.getLayoutParams();
            // Fewer than 6 items are centred; 6 or more are aligned left.
            if (scenes.size() < 6) {
                frameLayoutParams.gravity = Gravity.CENTER;
            } else {
                frameLayoutParams.gravity = Gravity.LEFT;
            }
            sceneList.setLayoutParams(frameLayoutParams);
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < scenes.size(); i++) {
                final BaseModel scene = scenes.get(i);
                final View v = inflater.inflate(R.layout.item_scene, null);
                final RelativeLayout rlVideoScene = (RelativeLayout) v.findViewById(R.id.rl_video_scene);
                final ImageView ivScene = (ImageView) v.findViewById(R.id.iv_scene);
                TextView tvScene = (TextView) v.findViewById(R.id.tv_scene);

                // The selected scene gets the highlighted background and the others the plain one.
                if (selectedScene == i) {
                    rlVideoScene.setBackground(getResources().getDrawable(R.drawable.circle_bg_select2));
                } else {
                    rlVideoScene.setBackground(getResources().getDrawable(R.drawable.circle_bg_select));
                }

                ImageLoader2.loadRoundedImage(this, ivScene, scene.getThumburl(), R.drawable.icon_project);
                tvScene.setText(scene.getTitle());

                LinearLayout.LayoutParams dip = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Each item gets a 10 dp left gap and no other margin.
                dip.leftMargin = DensityUtil.dip2px(10);
                dip.rightMargin = DensityUtil.dip2px(0);
                dip.topMargin = DensityUtil.dip2px(0);
                dip.bottomMargin = DensityUtil.dip2px(0);

                // pos captures the loop index for the click handler.
                final int pos = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v1) {
                        // Clicking the current scene does nothing. Otherwise the previous item
                        // loses its highlight and the new one gains it by child index, which works
                        // because children were added in scene order.
                        if (selectedScene == pos)
                            return;
                        //修改上一个item背景
                        RelativeLayout pre = (RelativeLayout) sceneList.getChildAt(selectedScene)
                                .findViewById(R.id.rl_video_scene);
                        pre.setBackground(getResources().getDrawable(R.drawable.circle_bg_select));
                        //修改选中的item背景
                        selectedScene = pos;
                        RelativeLayout rlPreVideo = (RelativeLayout) sceneList.getChildAt(selectedScene)
                                .findViewById(R.id.rl_video_scene);
                        rlPreVideo.setBackground(getResources().getDrawable(R.drawable.circle_bg_select2));

                        // Rebuilds the player for the new scene. busy is called, and the old
                        // player is paused and released. A new player is created and its listeners
                        // attached again. lastPosition 0 makes the scene start from the beginning,
                        // and loadQualities rebinds the levels of the chosen scene.
                        playToggle.setBackgroundResource(R.drawable.video_btn_2);
                        busy();
                        player.pause();
                        player.release();
                        player.create();
                        attachPlayerListeners();
                        lastPosition = 0;
                        loadQualities();
                    }
                });
                sceneList.addView(v, dip);
            }
        } else {
            // With one scene or none, the divider and switch are hidden.
            sceneListDivider.setVisibility(View.GONE);
            sceneSwitch.setVisibility(View.GONE);
        }

        // The project records the current scene, or null when there is none.
        project.setCurScene(getCurrentScene());
    }

    /**
     * 获取当前场景
     */
    private BaseModel getCurrentScene() {
        // Returns null when there is no scene group or the first group is empty. Otherwise
        // selectedScene must lie inside that scene list.
        if (project.getScene_data().size() > 0 && project.getScene_data().get(0).getScenes().size() > 0) {
            return project.getScene_data().get(0).getScenes().get(selectedScene);
        }
        return null;
    }


    /**
     * Fills the title, counts, anchor row, follow widgets and praise icon from project. It then
     * builds the scene list and the related projects, and ends with loadQualities.
     */
    private void bindProjectInfo() {

        titleText3.setText(project.getName());
        ImageLoader2.loadCircleImage(this, headIcon, project.getHeadimgurl(), R.drawable.icon_head);
        praiseCountText.setText(project.getPraise_count() + "");
        commentCountText.setText(project.getComment_count() + "");
        shareCountText.setText(project.getShare_count() + "");

        briefText.setText(project.getBrief());
        ImageLoader2.loadCircleImage(this, avatarIcon, project.getHeadimgurl(), R.drawable.icon_head);
        nicknameText.setText(project.getNickname());

        //关注
        focusButton.setBackgroundResource(project.getFocus() == 1 ? R.drawable.follow_btn_2 : R.drawable.follow_btn_1);
        focusIcon.setBackgroundResource(project.getFocus() == 1 ? R.drawable.focus_icon_1 : R.drawable.focus_icon_2);

        // A praise value other than 0 or 1 leaves the icon as it is.
        if (project.getPraise() == 0) {
            praiseIcon.setBackgroundResource(R.drawable.icon_unpraise);
        } else if (project.getPraise() == 1) {
            praiseIcon.setBackgroundResource(R.drawable.icon_praise);
        }
        buildSceneList();

        // 相关项目
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Old related-project rows are cleared first, so a repeated bind does not duplicate them.
        moreProjectList.removeAllViews();
        for (int i = 0; i < project.getMore_project().size(); i++) {
            View v = inflater.inflate(R.layout.item_project_more, null);
            TextView tvContent = (TextView) v.findViewById(R.id.tv_more_project);
            tvContent.setText(project.getMore_project().get(i).getName());

            ImageView ivListBg = (ImageView) v.findViewById(R.id.iv_list_bg);
            ImageLoader2.loadRoundedImage(this, ivListBg, project.getMore_project().get(i).getThumburl(), R.drawable.icon_project);

            moreProjectList.addView(v);
            final int k = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    // A tap on a related project closes this player first. Types 130 and 10001
                    // reopen through MD360PlayerActivity.play; every other type goes to
                    // PlayVRActivity with the id and the type as text.
                    ActivityStack.getInstance().finishActivity(VideoPlayerActivity.this.getClass());
                    final BaseModel model = project.getMore_project().get(k);
                    if (model.getObj_type() == 130 || model.getObj_type() == 10001) {
                        MD360PlayerActivity.play(VideoPlayerActivity.this, model.getObj_type(), model.getId());
                        return;
                    }
                    navigator.startActivityWith2Params(PlayVRActivity.class,
                            model.getId(), model.getObj_type() + "");
                }
            });
        }

        // Quality setup runs last, after selectedScene and the scene list are current.
        loadQualities();
    }

    /**
     * 收集当前场景各清晰度的名称和地址，并绑定清晰度选择
     */
    void loadQualities() {
        // Returns without touching the level tables when there is no scene, or when the scene's
        // video text lacks "http". In both cases the previous labels and URLs remain.
        if (project.getScene_data().size() == 0 || project.getScene_data().get(0).getScenes().size() == 0) {
            return;
        }
        BaseModel model = project.getScene_data().get(0).getScenes().get(selectedScene);
        if (!model.video.toString().contains("http")) {
            return;
        }
        // Both tables are cleared before refilling, so no level from a previous scene remains.
        qualityLabels.clear();
        qualityUrls.clear();

        // Each non-empty quality string adds its fixed key and label, so a key keeps its meaning
        // whatever else is present. Example: if only high and smooth are set, the keys are 1 and
        // 2.
        String superUrl = model.video.mysuper;
        if (superUrl != null && !superUrl.equals("")) {
            qualityLabels.put(0, "超清");
        }
        String highUrl = model.video.high;
        if (highUrl != null && !highUrl.equals("")) {
            qualityLabels.put(1, "高清");
        }
        String smoo = model.video.smooth;
        if (smoo != null && !smoo.equals("")) {
            qualityLabels.put(2, "标清");
        }
        String k4 = model.video._4K;
        if (k4 != null && !k4.equals("")) {
            qualityLabels.put(3, "4K");
        }
        String k2 = model.video._2K;
        if (k2 != null && !k2.equals("")) {
            qualityLabels.put(4, "2K");
        }
        String original = model.video.original;
        if (original != null && !original.equals("")) {
            qualityLabels.put(5, "原画");
        }
        // URLs go under the same keys with the same non-empty test as the labels above, which
        // keeps the two tables aligned.
        String sup = model.video.mysuper;
        if (sup != null && !sup.equals("")) {
            qualityUrls.put(0, model.video.mysuper);
        }
        String high = model.video.high;
        if (high != null && !high.equals("")) {
            qualityUrls.put(1, model.video.high);
        }
        String smooth = model.video.smooth;
        if (smooth != null && !smooth.equals("")) {
            qualityUrls.put(2, model.video.smooth);
        }
        String urlK4 = model.video._4K;
        if (urlK4 != null && !urlK4.equals("")) {
            qualityUrls.put(3, model.video._4K);
        }
        String url2K = model.video._2K;
        if (url2K != null && !url2K.equals("")) {
            qualityUrls.put(4, model.video._2K);
        }
        String om = model.video.original;
        if (om != null && !om.equals("")) {
            qualityUrls.put(5, model.video.original);
        }

        // The binder gets the labels, a default key of 1 and a listener. The listener's second
        // argument goes to playQuality, which uses it as a qualityUrls key.
        SpinnerBinder binder = SpinnerBinder.of(this);
        binder.setOptions(qualityLabels);
        binder.setSelectedKey(1);
        binder.setListener(new SpinnerBinder.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i, int pos, String s) {
                playQuality(pos);
            }
        });
        binder.bind(R.id.tv_resolution);

        findViewById(R.id.tv_resolution).setVisibility(View.VISIBLE);

        // A download URL ending in .mp4, in any letter case, is stored in the project's file_size
        // field and shows the download icon. setControlsVisible and ivDownload both read that
        // field.
        if (!TextUtils.isEmpty(model.download_url) && model.download_url.toLowerCase().endsWith(".mp4")) {
            //有下载地址，则显示下载按钮
            project.setFile_size(model.download_url);
            downloadIcon.setVisibility(View.VISIBLE);
        } else {
            downloadIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Once the source is prepared, loading is cancelled and the flat controls are shown
        // through setControlsVisible(false), which also starts the 3 s hide countdown unless
        // vrLibrary.b() returns 102.
        cancelBusy();
        setControlsVisible(false);
        if (getVRLibrary() != null) {
            getVRLibrary().c();
        }
        // A stored position resumes playback there. Example: 42000 saved by playQuality seeks to
        // 42000 ms.
        if (lastPosition > 0)
        {
            mp.seekTo(lastPosition);
        }
        // 0 marks a fresh source, so the progress helper is reset.
        if (lastPosition == 0) {
            progressHelper.reset();
        }
        LogUtils.logInfo("Avery curPos " + lastPosition);
        // 1 now marks the player as prepared for getCurrentPosition and onVrReady. A later prepare
        // that does not reset lastPosition therefore seeks to 1 ms.
        lastPosition = 1;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returning true consumes the error after the loading view is dismissed and a toast shows
        // the code.
        dismissLoading();
        navigator.showToast("播放失败" + what, true);
        String.format("Play Error what=%d extra=%d", what, extra);
        return true;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // The percent is stored plus one, and the helper reads it back through
        // getBufferedPosition. Example: 49 percent is returned as 50.
        bufferedPosition = percent + 1;
        progressHelper.updateBufferProgress();
    }



    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        // After a seek completes, the progress display is refreshed from the new position.
        progressHelper.refreshProgress();
        LogUtils.logInfo("Avery onSeekComplete " + mp.getCurrentPosition());
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        // The new video dimensions are passed to the VR library.
        getVRLibrary().a(width, height);
    }

    @Override
    public void onEvent(EventMessage msg) {
        // Only type 19 events for this project's id count. "share" and "comment" each add one to
        // their counter; other tags, including the "praise" events this activity posts, are
        // ignored here.
        if (msg.getType() == 19 && project.getId().equals(msg.getPayload())) {
            if ("share".equals(msg.getTag())) {
                project.setShare_count(project.getShare_count()+1);
                shareCountText.setText(CountFormatter.format(project.getShare_count()));
            }
            else if ("comment".equals(msg.getTag())) {
                project.setComment_count(project.getComment_count()+1);
                commentCountText.setText(CountFormatter.format(project.getComment_count()));
            }
        }
	}

    // 播放中时刷新进度
    @Override
    protected void onVrReady() {
        // Progress is refreshed only after onPrepared has set lastPosition to 1, and only while
        // the player is playing.
        if (lastPosition == 1 && player.player.isPlaying()) {
            progressHelper.refreshProgress();
        }
    }

    /**
     * Last buffering percent plus one, set in onBufferingUpdate.
     */
    private long bufferedPosition;

    @Override
    public long getDuration() {
        return player.player.getDuration();
    }

    @Override
    public long getBufferedPosition() {
        return bufferedPosition;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when no player exists.
        IMediaPlayer player1 = player.player;
        if (player1 == null) {
            return 0;
        }
        long pos = player1.getCurrentPosition() + 1000;
        // The reported position runs 1000 ms ahead of the player. When that lands within 1000 ms
        // of a known end (duration above 0) and the player is prepared (lastPosition == 1), the
        // player is rewound to 1 ms and paused, and the toggle is marked paused. Example: duration
        // 60000 and player at 58500 gives 59500, which is 500 short of the end, so it rewinds. Any
        // caller polling the position can trigger this.
        if (player1.getDuration() > 0 && player1.getDuration() - pos < 1000 && lastPosition == 1) {
            playToggle.setChecked(true);
            lastPosition = 1;
            player.player.seekTo(1);
            player.player.pause();
            playToggle.setBackgroundResource(R.drawable.video_btn_1);
        }
        return pos;
    }

    @Override
    public void seekTo(long positionInMs) {
        // Seeks the current player directly; onSeekComplete refreshes the progress when the seek
        // is done.
        player.player.seekTo(positionInMs);
    }

    @Override
    public void toolbarTouch(boolean show) {
        // While the toolbar is touched, the pending hide is cancelled. On release, the hide is
        // scheduled again, playback resumes and the toggle is set to its playing state.
        if (show) {
            touchFrame.removeCallbacks(hideControlsTask);
        } else {
            // Hide 3s later.
            touchFrame.postDelayed(hideControlsTask, 3000L);

            player.resume();
            playToggle.setChecked(false);
        }
    }


    private void attachPlayerListeners() {
        // The prepared listener is set once on the wrapper in onCreate. These four are set on the
        // player itself, so they must be set again after every create().
        player.player.setOnBufferingUpdateListener(this);
        player.player.setOnSeekCompleteListener(this);
        player.player.setOnErrorListener(this);
        player.player.setOnVideoSizeChangedListener(this);
    }

    void updateSwitchButtons() {
        // The two in-scene buttons are fetched by tag. The last button gets true when currentIndex
        // % 3 is 0. The next button gets true when there is no list or the position is its last
        // entry. Example: three videos and currentIndex 5 give 5 % 3 = 2, the last entry.
        j_2 btnLast = (j_2) getVRLibrary().a("ims_last");
        j_2 btnNext = (j_2) getVRLibrary().a("ims_next");
        btnLast.a(currentIndex % 3 == 0);
        btnNext.a(videoList == null || currentIndex % 3 == videoList.size() - 1);
    }

    // 延时隐藏控件
    Runnable hideControlsTask = new Runnable() {
        // Runs 3 s after the controls are shown; passing true hides them.
        @Override
        public void run() {
            setControlsVisible(true);
        }
    };

    /**
     * ------------------ 控件 隐藏 ↓↓↓
     */
    private void setControlsVisible(boolean hide) {
        // Any pending hide is dropped first, so showing restarts the countdown and hiding leaves
        // no task behind.
        touchFrame.removeCallbacks(hideControlsTask);
        // The parameter means hide: true hides every flat control and collapses the scene list
        // without scheduling anything.
        if (hide) {
            titleText3.setVisibility(View.INVISIBLE);
            previewModeIcon.setVisibility(View.INVISIBLE);
            downloadIcon.setVisibility(View.GONE);
            navBar.setVisibility(View.INVISIBLE);
            infoBar.setVisibility(View.INVISIBLE);
            controlsLayer.setVisibility(View.INVISIBLE);
            playToggle.setVisibility(View.INVISIBLE);
            toolsPanel.setVisibility(View.GONE);
            sceneList.setVisibility(View.GONE);
        } else if (vrLibrary.b() != 102) {
            // Showing happens only while vrLibrary.b() is not 102.
            titleText3.setVisibility(View.VISIBLE);
            // The download icon comes back only when file_size holds an .mp4 URL.
            if (project != null && !TextUtils.isEmpty(project.getFile_size())
                    && project.getFile_size().toLowerCase().endsWith(".mp4")) {
                downloadIcon.setVisibility(View.VISIBLE);
            }
            // The nav bar stays hidden in landscape or before a project is loaded, and the info
            // bar stays hidden when sourceType is "3".
            navBar.setVisibility(orientationMode == 0 || project == null ? View.INVISIBLE : View.VISIBLE);
            if (!"3".equals(sourceType)) {
                infoBar.setVisibility(View.VISIBLE);
            }
            controlsLayer.setVisibility(View.VISIBLE);
            controlsLayer.requestLayout();
            playToggle.setVisibility(View.VISIBLE);
            // The scene list comes back only if the switch is not selected, the flag that marks
            // the list as collapsed.
            if (!sceneSwitch.isSelected()) {
                sceneList.setVisibility(View.VISIBLE);
            }
            // Every show schedules the next auto-hide.
            touchFrame.postDelayed(hideControlsTask, 3000L);
        }
    }
    /**
     * ------------------ 控件 隐藏 ↑↑↑
     */


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets mode 0 and immersive system UI; portrait sets mode 1 and the stable
        // layout flags.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationMode = 0;
            setSystemUi(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationMode = 1;
            setSystemUi(true);
        }
        // Reapplies the current state under the new orientation rules: controls that are visible
        // are shown again, and hidden ones stay hidden.
        setControlsVisible(playToggle.getVisibility() != View.VISIBLE);
    }

    private void setSystemUi(boolean show) {
        if (show) {
            // Portrait asks only for a stable layout with content laid out behind the navigation
            // area; the bars stay visible.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } else {
            // Hiding applies only in landscape; in any other mode the flags stay as they are.
            if (orientationMode == 0) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    /**
     * Current preview mode, from 1 to 6, cycled by setPreviewMode and applied by applyPreviewMode.
     */
    int previewMode = 1;
    /**
     * Alternated between two local paths by swapTestUrl, and read only there.
     */
    String debugUrl = "file:///mnt/sdcard/360/BambinoVR.mp4";

    /**
     * 初始化 VR 播放库
     */
    @Override
    protected f.a.a.k initPresenter() {
        // Configures the VR library step by step and returns the instance built for glView.
        f.a.a.k.d_2 builder = f.a.a.k.d(this);
        builder.a(101);

        builder.b(5);
        // The library hands its Surface to the player here; setSurface2 is called nowhere else in
        // this class, so video output depends on this callback.
        builder.a(new f.a.a.k.m() {
            @Override
            public void a(Surface surface) {
                player.setSurface2(surface);
            }
        });

        // Unsupported-feature reports appear as a toast: type 1 reads MOTION, and any other type
        // shows its number.
        builder.a(new f.a.a.k.l() {
            @Override
            public void a(int eventType) {
                String toast = eventType == 1 ? "onNotSupport:MOTION" : "onNotSupport:" + String.valueOf(eventType);
                Toast.makeText(VideoPlayerActivity.this, toast, Toast.LENGTH_SHORT).show();
            }
        });
        // Touch settings are passed to the builder as given.
        f.a.a.m.i_2 touch = new f.a.a.m.i_2();
        touch.c(0.6f);
        touch.b(8.0f);
        touch.a(0.1f);
        builder.a(touch);

        builder.b(true);
        builder.a(new f.a.a.b_2() {
            @Override
            public f.a.a.a_2 a(int type) {
                f.a.a.a_2.a_3 obj = f.a.a.a_2.n();
                obj.a(-90.0f);
                return obj.a();
            }
        });

        // Projections come from ProjectionFactory.
        builder.a(new ProjectionFactory());

        f.a.a.m.a_2 modeParams = new f.a.a.m.a_2();
        modeParams.a(false);
        modeParams.a(0.95f);
        builder.a(modeParams);
        // The built library is attached to glView and returned.
        return builder.a(glView);
    }

    // IMS Click.
    @Override
    protected void onImsTag(String tag) {
        // Quality tags are "ims_level" followed by an index, as built in resetImsLevels. The
        // tapped label is highlighted before the switch.
        if (tag.contains("level")) {
            f.a.a.o.k.c_2 level = getVRLibrary().b(tag);
            level.a(TextView.class).setBackgroundColor(Color.parseColor("#4f85fb"));
            level.d();

            // substring(9) skips "ims_level". The index is a position among the levels present,
            // and keyAt maps it to a level key. Example: with only high (1) and smooth (2)
            // present, "ims_level1" gives keyAt(1) = 2 and plays smooth.
            int levelId = Integer.valueOf(tag.substring(9));
            playQuality(qualityLabels.keyAt(levelId));
        } else if (tag.contains("ims_video")) {
            // A page button whose state reads true ignores the tap. Otherwise the page moves by
            // one, within 1 to totalPages, and the indicator and page contents reload.
            j_2 btn = (j_2) getVRLibrary().a(tag);
            if (btn.d()) {
                return;
            }
            if (tag.equals("ims_video_left") && currentVideoPage > 1) {
                currentVideoPage--;
            } else if (tag.equals("ims_video_right") && currentVideoPage < totalPages) {
                currentVideoPage++;
            }
            updatePageIndicator();
            loadPage();
        } else if (tag.equals("ims_last") || tag.equals("ims_next")) {
            // currentIndex % 3 is the position in videoList, and stepping keeps it between 0 and
            // size − 1; the switch buttons are refreshed afterwards. Example: currentIndex 4 is
            // position 1, and "ims_last" moves to 3, position 0.
            if (tag.equals("ims_last") && currentIndex % 3 > 0) {
                currentIndex--;
                playCurrentVideo();
            } else if (tag.equals("ims_next") && currentIndex % 3 < videoList.size() - 1) {
                currentIndex++;
                playCurrentVideo();
            }
            updateSwitchButtons();
            return;
        } else if (tag.contains("bar")) {
            // Yaw is measured from depth and wrapped to near zero. Example: yaw 350 with depth 0
            // gives 350, which is above 300, so it becomes −10.
            float yaw = this.yaw - depth;
            if (yaw > 300) {
                yaw -= 360;
            }
            if (yaw < -300) {
                yaw += 360;
            }
            if (tag.equals("seekbar") && yaw > -14 && yaw < 14) {
                // The 28 degrees from −14 to 14 map onto the duration: yaw 14 is the start and −14
                // the end, and the result is capped at the duration. Example: duration 56000 gives
                // 2000 ms per degree, so yaw −10 seeks to 2000 × 24 = 48000.
                long seek = (long) (getDuration() / 28L * (14.0f - yaw));
                seekTo(seek > getDuration() ? getDuration() : seek);
            } else if (tag.equals("volbar") || tag.equals("brightbar")) {
                // Inside yaw −12.6 to 4, width = 4 − yaw runs from 0 to 16.6. Pitch, not the tag,
                // chooses the target: 0.4 to 4.9 sets the volume and −7 to −2.5 the brightness.
                // Example: yaw −6 gives width 10, bar progress 60, music volume 9 and brightness
                // about 0.61.
                if (yaw > -12.6f && yaw < 4) {
                    float width = 4 - yaw;
                    //调音量
                    if (pitch > 0.4f && pitch < 4.9f) {
                        volumeBar.setProgress((int) (6.097561f * width));
                        volumeView.d();
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (width * 0.91463417f), 0);
                    } else if (pitch > -7 && pitch < -2.5f) {
                        //亮度调节
                        brightnessBar.setProgress((int) (6.097561f * width));
                        brightnessView.d();
                        changeAppBrightness(width);
                    }
                }
            }
            // initTitleBar runs after every bar tap, whether or not anything was adjusted.
            initTitleBar();
        }

        // Views of the same type as seekBarOverlay stop here. Every other tag toggles its button
        // state before the switch below.
        if (getVRLibrary().a(tag) instanceof f.a.a.o.k.f_2) {
            return;
        }
        j_2 button = (j_2) getVRLibrary().a(tag);
        // Each tap inverts the stored state, and the cases below read the new value.
        button.a(!button.d());
        switch (tag) {
            case "ims_tb_show":
                // depth is refreshed from the show button, and the bar hit tests and showSeekBar
                // then use it.
                depth = ((f.a.a.m.p.a_2) button.c).e();
                // On show, the toolbar follows the play toggle and the seek bar appears; on hide,
                // every panel closes.
                if (showBarView.d()) {
                    showToolbar(!playToggle.isChecked());
                    updateSwitchButtons();
                    showSeekBar();
                } else {
                    hideToolbar();
                    hideVolumePanel();
                    hideSeekBar();
                    hideMorePanel();
                }
                break;
            case "ims_tb_more":
                if (button.d()) {
                    // The more panel needs videoList; when it is missing, the home data is
                    // requested first.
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
            // Button on means playing, so the flat toggle is set to the opposite, because checked
            // means paused there.
            case "ims_tb_play":
                if (button.d()) {
                    player.player.start();
                } else {
                    player.player.pause();
                }
                playToggle.setChecked(!button.d());
                break;
            // The setting button shows the volume controls with the quality labels and closes the
            // more panel.
            case "ims_tb_setting":
                if (button.d()) {
                    showVolumeControls(qualityLabels);
                    hideMorePanel();
                } else {
                    hideVolumePanel();
                }
                break;
        }
    }


    /**
     * 播放列表中当前选中的项目
     */
    void playCurrentVideo() {
        // Starts the entry at currentIndex % 3 from the beginning, on a fresh player with its
        // listeners attached again.
        lastPosition = 0;
        player.pause();
        player.release();
        player.create();
        attachPlayerListeners();

        String currentId = videoList.get(currentIndex % 3).id + "";
        String time = videoList.get(currentIndex % 3).time;

        // The entry's time picks the source. null opens the tour page and closes this one. A value
        // with ":" loads project info (code 52); anything else loads live info (code 120).
        // Example: "05:10" goes to project info.
        if (time == null) {
            navigator.startActivityWithParam(TourActivity.class, currentId);
            finish();
            overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        } else if (time.contains(":")) {
            presenter.getProjectInfoSimple(currentId);
        } else {
            presenter.getLiveInfo(currentId);
        }
        LogUtils.logInfo("Avery playVideo(%s, %s) ", videoList.get(currentIndex % 3).name, time);

        // Unchecked marks the toggle as playing.
        playToggle.setChecked(false);
    }

    @Override
    public void onResponse(int requestCode, Object result) {
        // Base handling runs first; the codes below are then handled here.
        super.onResponse(requestCode, result);
        // Code 52 is project info. A new project resets selectedScene to 0, so the scene index is
        // valid for it.
        if (requestCode == 52) {
            GetProjectInfoResponse response = (GetProjectInfoResponse) result;
            if (response == null) {
                return;
            }
            if (response.getStatus() == 1) {
                project = response.getData();
                selectedScene = 0;
                // material_status 0 stops binding and shows the material stub. Its retry hides the
                // stub, requests the project again and shows loading. The listener is attached
                // only while the stub is still GONE, so repeated responses reuse it.
                if (project.material_status == 0) {
                    dismissLoading();
                    if (materialStub.getVisibility() == View.GONE) {
                        materialStub.setVisibility(View.VISIBLE);
                        View root = findViewById(R.id.btn_vs_left);
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry does nothing once the activity is finishing.
                                if (!VideoPlayerActivity.this.isFinishing()) {
                                    materialStub.setVisibility(View.GONE);
                                    presenter.getProjectInfoSimple(project.getId());
                                    showLoading(null);
                                }
                            }
                        });
                    }
                    materialStub.setVisibility(View.VISIBLE);
                    return;
                }

                // Otherwise the project is bound, which also builds the level tables.
                bindProjectInfo();
            } else {
                showToast(response.getInfo());
            }
        } else if (requestCode == 120) {
            LiveResponse response = (LiveResponse) result;
            LiveData data = response.data;
            LiveInfo info = data.liveInfo;
            titleText3.setText(info.name);
            String url = null;
            List<VodList> lists = data.vodList;
            // Live status "1" plays the pull stream's original URL, and "3" the first recording's
            // original. Any other status, or a missing list, leaves the current player untouched.
            if (info.live_status.equals("1") && data.pullUrlList != null) {
                url = data.pullUrlList.original;
            } else if (info.live_status.equals("3") && lists != null) {
                url = lists.get(0).original;
            }

            if (url == null) {
                return;
            }

            // A new player is built and prepared for the live URL; lastPosition is not changed
            // here.
            player.pause();
            player.release();
            player.create();
            attachPlayerListeners();
            player.setDataSource(swapTestUrl(url));
            player.prepare();
            LogUtils.logInfo("Avery WebApi.GetLiveInfoInVR " + info.name);
        } else if (requestCode == 121) {
            LiveStreamStatusResponse response = (LiveStreamStatusResponse) result;
            response.data.toString().contains("3");
            LogUtils.logInfo("Avery live_status " + response.data);
        } else if (requestCode == 42) {
            // A type 19 "praise" event is posted with the praise state from before this response
            // is applied.
            EventMessage msg = new EventMessage();
            msg.setType(19);
            msg.setTag("praise");
            msg.setIndex(project.getPraise());
            msg.setPayload(project.getId());
            navigator.postEvent(msg);
            DoPraiseResponse response = (DoPraiseResponse) result;
            // Status 1 flips praise between 0 and 1 and moves the count by one in the same
            // direction.
            if (response.getStatus().equals(1)) {
                if (project.getPraise() == 0) {
                    praiseIcon.setBackgroundResource(R.drawable.icon_praise);
                    project.setPraise(1);
                    project.setPraise_count(project.getPraise_count() + 1);
                    praiseCountText.setText(project.getPraise_count() + "");
                } else if (project.getPraise() == 1) {
                    praiseIcon.setBackgroundResource(R.drawable.icon_unpraise);
                    project.setPraise(0);
                    project.setPraise_count(project.getPraise_count() - 1);
                    praiseCountText.setText(project.getPraise_count() + "");
                }
                showToast(response.getInfo());
            }
        }
    }

    // 切换调试地址，返回传入的地址
    String swapTestUrl(String url) {
        // Alternates debugUrl between its two paths and returns url unchanged.
        if (debugUrl.equals("file:///mnt/sdcard/360/BambinoVR.mp4")) {
            debugUrl = "file:///mnt/sdcard/360/000000.ts";
        } else {
            debugUrl = "file:///mnt/sdcard/360/BambinoVR.mp4";
        }
        return url;
    }

    /**
     * 设置清晰度 并 播放
     */
    void playQuality(int level) {
        LogUtils.logInfo("Avery initUI(%s, %d, %d, %d) ", project.getName(), qualityLabels.size(), qualityUrls.size(), lastPosition);
        LogUtils.logInfo("Avery Level(%s) ", qualityUrls.get(level).replace("https://video.vrcloud.example/v/Data/upload/cloud/", ""));
        // Returns without any change when no player exists.
        if (player.player == null) {
            return;
        }
        // Saving the current position lets onPrepared resume the new stream at the same point.
        lastPosition = player.player.getCurrentPosition();
        player.pause();
        player.release();
        player.create();
        attachPlayerListeners();
        // level must be a key present in qualityUrls.
        player.setDataSource(swapTestUrl(qualityUrls.get(level)));
        player.prepare();
        // Unchecked marks the toggle as playing.
        playToggle.setChecked(false);
    }

	/**
	 * seekbar
	 */
	// IMS 进度条是否显示，显示时刷新
    @Override
    public boolean isImsSeekBarShow() {
        // The overlay counts as shown when l() on its pose reads −12, the value showSeekBar passes
        // to i(); hideSeekBar passes 1000 instead. A shown overlay is refreshed.
        boolean show = seekBarOverlay != null && ((f.a.a.m.p.a_2) seekBarOverlay.c).l() == -12;
        if (show) {
            seekBarOverlay.d();
        }
        return show;
    }
    // 显示 SeekBar
    void showSeekBar() {
        // An existing overlay is moved back to −12 and to the current depth instead of being built
        // again.
        if (seekBarOverlay != null) {
            f.a.a.m.p.a_2 t = (f.a.a.m.p.a_2) seekBarOverlay.c;
            t.i(-12);
			t.b(depth);
            seekBarOverlay.d();
            return;
        }

        // Inflate layout.
        View view = LayoutInflater.from(this).inflate(R.layout.seekbar_overlay, null);
        // The inflated layout becomes the seek bar that the progress helper drives.
        progressHelper.setupSeekBar(true, view);
        o builder = o.a();
        builder.a(view, 1000, 200);
        builder.a(10.0f, 2.0f);

        f.a.a.m.p.a_2 pose = k.c();
        pose.i(-12);
		pose.b(depth);
        pose.h(-35);
        pose.f(0);
		pose.g(-7.5f);
        builder.a(pose);
        // "seekbar" is the tag that onImsTag and onImsView compare against.
        builder.b("seekbar");
        builder.a("seekbar");
        // Kept, so later calls reuse this overlay and move its pose.
        seekBarOverlay = new f.a.a.o.k.f_2(builder);
        getVRLibrary().a(seekBarOverlay);
    }
    // 隐藏 SeekBar
    void hideSeekBar() {
        if (seekBarOverlay != null) {
            f.a.a.m.p.a_2 t = (f.a.a.m.p.a_2) seekBarOverlay.c;
			// Hiding moves the pose to 1000 instead of removing the overlay, so isImsSeekBarShow
			// reports false.
			t.i(1000);
        }
    }
	/**
	 * seekbar END
	 */

    /**
     * 重置 IMS 清晰度按钮背景
     */
    void resetImsLevels() {
        // Clears the background of each quality label from "ims_level0" up to size − 1, the same
        // indices that onImsTag parses.
        for (int k = 0; k < qualityLabels.size(); k++) {
            f.a.a.o.k.c_2 level1 = getVRLibrary().b(String.format("ims_level%d", k));
            level1.a(TextView.class).setBackgroundColor(Color.TRANSPARENT);
            level1.d();
        }
    }

    void applyPreviewMode() {
        // Maps each preview mode to its icon and view mode: 1→1, 2→5, 3→2, 4→6, 5→3, 6→4. Any
        // other value changes nothing.
        switch (previewMode) {
            case 1:
                previewModeIcon.setImageResource(R.drawable.icon_preview_mode);
                applyViewMode(1);
                break;
            case 2:
                previewModeIcon.setImageResource(R.drawable.icon_preview_mode_little_planet);
                applyViewMode(5);
                break;
            case 3:
                previewModeIcon.setImageResource(R.drawable.icon_preview_mode_cross_eye);
                applyViewMode(2);
                break;
            case 4:
                previewModeIcon.setImageResource(R.drawable.icon_preview_mode_vr);
                applyViewMode(6);
                break;
            case 5:
                previewModeIcon.setImageResource(R.drawable.icon_preview_mode_magnify);
                applyViewMode(3);
                break;
            case 6:
                previewModeIcon.setImageResource(R.drawable.icon_preview_mode_tiny_planet);
                applyViewMode(4);
                break;
        }
    }

    void applyViewMode(int mode) {
        f.a.a.e_2 camera = getVRLibrary().f();
        // Modes 1, 5 and 6 pass 201 and then animate the camera to a target. Modes 2, 3 and 4 only
        // pass another value and leave the camera as it is.
        switch (mode) {
            case 1:
                // Mode 1 animates every camera value from where it is back to 0.
                vrLibrary.c(this, 201);
                animateView(camera,
                        PropertyValuesHolder.ofFloat("near", camera.k(), 0),
                        PropertyValuesHolder.ofFloat("eyeZ", camera.h(), 0),
                        PropertyValuesHolder.ofFloat("pitch", camera.l(), 0),
                        PropertyValuesHolder.ofFloat("yaw", camera.n(), 0),
                        PropertyValuesHolder.ofFloat("roll", camera.m(), 0));
                break;
            case 2:
                vrLibrary.c(this, 210);
                break;
            case 3:
                vrLibrary.c(this, 212);
                break;
            case 4:
                vrLibrary.c(this, 207);
                break;
            case 5:
                vrLibrary.c(this, 201);
                // Mode 5 differs from mode 1 only by moving eyeZ to 40.
                animateView(camera,
                        PropertyValuesHolder.ofFloat("near", camera.k(), 0),
                        PropertyValuesHolder.ofFloat("eyeZ", camera.h(), 40),
                        PropertyValuesHolder.ofFloat("pitch", camera.l(), 0),
                        PropertyValuesHolder.ofFloat("yaw", camera.n(), 0),
                        PropertyValuesHolder.ofFloat("roll", camera.m(), 0));
                break;
            case 6:
                vrLibrary.c(this, 201);
                // Mode 6 moves near to −0.5, eyeZ to 18, and both pitch and yaw to 90.
                animateView(camera,
                        PropertyValuesHolder.ofFloat("near", camera.k(), -0.5f),
                        PropertyValuesHolder.ofFloat("eyeZ", camera.h(), 18),
                        PropertyValuesHolder.ofFloat("pitch", camera.l(), 90.0f),
                        PropertyValuesHolder.ofFloat("yaw", camera.n(), 90.0f),
                        PropertyValuesHolder.ofFloat("roll", camera.m(), 0));
                break;
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // Fullscreen forces landscape, hides the flat controls and shows the VR title, hint
            // and back button.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            vrLibrary.a(this, 102);
			vrLibrary.a(true);
            setControlsVisible(true);
            titleText.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            interactiveView.setState(1);
            vrBar.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.VISIBLE);
        } else {
            // Leaving fullscreen shows the flat controls again and closes every in-scene panel.
            vrLibrary.a(this, 101);
			vrLibrary.a(false);
            setControlsVisible(false);
            titleText.setVisibility(View.INVISIBLE);
            hintText.setVisibility(View.INVISIBLE);
            hideToolbar();
            hideVolumePanel();
            hideSeekBar();
            hideMorePanel();
            interactiveView.setState(2);
            hideBackBar();
            vrBar.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onImsView(f.a.a.o.k.a_2 view) {
        // Sets highlights and the interactiveView state for the given view.
        String tag = view.getTag();
        // A quality label is highlighted in black after every other level is cleared.
        if (tag.contains("level")) { // 清晰度档位
            resetImsLevels();
            f.a.a.o.k.c_2 level = getVRLibrary().b(view.getTag());
            level.a(TextView.class).setBackgroundColor(Color.BLACK);
            level.d();
            interactiveView.setState(3);
        } else if (view.getTitle().contains(",")) { // 项目列表
            // Project-list views are recognised by a comma in their title. The tag text after its
            // fifth character is the list index, and an index past videoList is ignored.
            int idx = Integer.valueOf(view.getTag().substring(5));
            if (idx >= videoList.size()) {
                return;
            }
            initTitleBar();
            addHotspot(view.getTitle(), videoList.get(idx).name);
            interactiveView.setState(3);
        } else if (tag.contains("bar")) {
            // Uses the same yaw wrap and ranges as onImsTag, so state 3 is set exactly where a tap
            // on that bar would act, and state 4 everywhere else. Other views leave the state
            // unchanged.
            float yaw = this.yaw - depth;
            if (yaw > 300) {
                yaw -= 360;
            }
            if (yaw < -300) {
                yaw += 360;
            }
            boolean adjust = tag.equals("volbar") || tag.equals("brightbar");
            boolean width = yaw > -12.6f && yaw < 4;
            boolean height = (pitch > 0.4f && pitch < 4.9f || pitch > -7 && pitch < -2.5f);
            boolean bar = tag.equals("seekbar") && yaw > -14 && yaw < 14;
            if ((adjust && width && height) || bar) {
                interactiveView.setState(3);
            } else {
                interactiveView.setState(4);
            }
        }
    }

    public void changeAppBrightness(float brightness) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness <= 0) {
            brightness = 1;
        }
        // width is scaled like the bar (6.097561 × width) and then taken as a percentage, capped
        // at full brightness. Zero or negative input is raised to 1, which gives about 0.06, so
        // the window never goes fully dark.
        lp.screenBrightness = Math.min(1f, brightness * 6.097561f / 100);
        window.setAttributes(lp);
    }

    private ValueAnimator animator;

    private void animateView(final f.a.a.e_2 camera, PropertyValuesHolder... params) {
        // A running animation is cancelled first, so two transitions never drive the camera at
        // once.
        if (animator != null) {
            animator.cancel();
        }
        // Each transition lasts 2 s.
        animator = ValueAnimator.ofPropertyValuesHolder(params).setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame passes the five animated values to camera.
                float magnify = (float) animation.getAnimatedValue("near");
                float eyeZ = (float) animation.getAnimatedValue("eyeZ");
                float pitch = (float) animation.getAnimatedValue("pitch");
                float yaw = (float) animation.getAnimatedValue("yaw");
                float roll = (float) animation.getAnimatedValue("roll");
                camera.c(eyeZ);
                camera.f(magnify);
                camera.g(pitch);
                camera.i(yaw);
                camera.h(roll);
            }
        });
        animator.start();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The player resumes and pauses with the activity.
        player.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroy releases the player and clears the resume point.
        player.release();
        lastPosition = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap on empty space hides the controls when either the play toggle or the tools panel
        // is visible, and shows them otherwise.
        touchFrame.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlsVisible(playToggle.getVisibility() == View.VISIBLE || toolsPanel.getVisibility() == View.VISIBLE);
            }
        };

        // The player is created and its listeners attached before any source is set.
        player.create();
        player.setPreparedListener(this);
        attachPlayerListeners();

        progressHelper = new PlayerControlBar(controlsLayer, this);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // A URI from getSourceUri is played at once in landscape fullscreen.
        Uri uri = getSourceUri();
        if (uri != null) {
            player.setDataSource(uri.toString());
            player.prepare();
            orientationMode = 0;
            setFullscreen(true);
        } else {
            String name = ActivityNavigator.getParam1(getIntent());

            sourceType = ActivityNavigator.getParam3(getIntent());
            // sourceType "1" enters fullscreen with mode 0; any other value uses mode 4.
            orientationMode = sourceType.equals("1") ? 0 : 4;
            setFullscreen(sourceType.equals("1"));

            String path = ActivityNavigator.getParam2(getIntent());
            // A path inside the cache directory or containing "http" is played directly, with the
            // passed name as title and the scene list collapsed. Otherwise the project is
            // requested by name together with the fourth parameter.
            if (path != null && (path.contains(StoragePaths.getCacheDir()) || path.contains("http")))
            {
                player.setDataSource(path);
                player.prepare();
                titleText3.setText(name);
                sceneSwitch.setSelected(true);
            } else {
                presenter.getProjectInfoWithXid(name, navigator.getParam4(getIntent()));
            }
        }

        // Controls start hidden.
        setControlsVisible(true);

        // Home data for the playlist is requested when it is absent; otherwise the current page is
        // loaded.
        if (homeList == null) {
            presenter.getDataForVRHome();
        } else {
            loadPage();
        }
    }
}
