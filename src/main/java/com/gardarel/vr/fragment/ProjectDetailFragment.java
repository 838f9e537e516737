/*
 * Shows one VR project by hosting its web page in a WebView and driving that page from native
 * overlays. onActivityCreated reads the fragment arguments, requests the project and binds the
 * music service. onResponse then configures the WebView and loads the project's click URL, with an
 * app flag and optional object parameters added. The page's callbacks arrive in onEvent as type 20
 * messages whose index picks the action: index 18 delivers the scene tree, which renderProject
 * turns into group, sub-group and thumbnail strips, and index 3 reports the active scene. Native
 * taps send commands back as javascript: URLs. The indexes selectedGroup, selectedSubGroup and
 * selectedScene point into project.getScene_data() and are shared by every strip builder and click
 * handler.
 */
package com.gardarel.vr.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityStack;
import com.tencent.smtt.utils.TbsLog;
import com.gardarel.show.util.EncryptUtil;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.activity.SkyWebViewActivity;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.immerse.MD360PlayerActivity;
import com.gardarel.vr.immerse.SpinnerBinder;
import com.gardarel.vr.immerse.TourActivity;
import com.gardarel.vr.jsbridge.WebJsBridge;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.DoPraiseResponse;
import com.gardarel.vr.protocol.business.GetProjectInfoResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.H5CallBackData;
import com.gardarel.vr.protocol.model.IdObj;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Scene;
import com.gardarel.vr.protocol.model.SceneData;
import com.gardarel.vr.protocol.model.VideoUrls;
import com.gardarel.vr.protocol.model.WxShare;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.service.MusicService;
import com.gardarel.vr.util.Md5Formatter;
import com.gardarel.vr.util.TimeFormat;
import com.gardarel.vr.util.UrlOpener;
import com.gardarel.vr.widget.CommentListDialog;
import com.gardarel.vr.widget.MySpinner;
import com.gardarel.vr.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_project_detail)
public class ProjectDetailFragment extends BaseWebFragment {

    /**
     * Holds the thumbnail row for the SceneData at selectedSubGroup. refreshSceneList rebuilds it,
     * and selectScene finds a thumbnail with getChildAt(selectedScene), so the child order must
     * stay the same as the scene list order.
     */
    @ViewInject(R.id.scene_container) private LinearLayout sceneContainer;
    /**
     * Set by musicConnection once the bind completes and cleared on disconnect, so it is null
     * until onServiceConnected has run.
     */
    private MusicService musicService;
    /**
     * Result of bindService; onDestroy unbinds only when this is true and then resets it.
     */
    private boolean musicBound;

    @Event(value = {R.id.function_toggle_icon, R.id.more_function_icon})
    private void ivFunctionOnClick(View view) {
        // The gyro icon's visibility is the open/closed state of the function side menu: when it
        // is visible both icons are collapsed, otherwise they are expanded.
        if (gyroIcon.getVisibility() == View.VISIBLE) {
            autoRotateIcon.setVisibility(View.GONE);
            gyroIcon.setVisibility(View.GONE);
            functionToggleIcon.setImageResource(R.mipmap.ic_arrow_left_white);
        } else {
            // Nothing expands before the project has loaded, because the per-icon switches come
            // from project.myswitch.
            if (project != null) {
                // Each icon is shown only when its switch value in the project equals 1, so an
                // expanded menu can hold one icon, both or none.
                if (project.myswitch.getShowgyro() == 1)
                    gyroIcon.setVisibility(View.VISIBLE);
                if (project.myswitch.showautorotate == 1)
                    autoRotateIcon.setVisibility(View.VISIBLE);
                functionToggleIcon.setImageResource(R.mipmap.ic_arrow_right_white);
            }

        }
    }

    /**
     * Filled through SpinnerBinder in loadQualityOptions; bufferPoller detaches it each time the
     * control bar auto-hides.
     */
    @ViewInject(R.id.quality_spinner) private MySpinner qualitySpinner;

    /**
     * The six view-type tabs. The first child of each carries the indicator background that
     * llOnClick switches.
     */
    @ViewInject(R.id.pic_ll_zsj) private LinearLayout llZsj;
    @ViewInject(R.id.pic_ll_fpl) private LinearLayout llFpl;
    @ViewInject(R.id.pic_ll_phone) private LinearLayout llPhone;
    @ViewInject(R.id.pic_ll_cj) private LinearLayout llCj;
    @ViewInject(R.id.pic_ll_fcl) private LinearLayout llFcl;
    @ViewInject(R.id.pic_ll_js) private LinearLayout llJs;
    @Event(value = {R.id.pic_ll_zsj, R.id.pic_ll_fpl, R.id.pic_ll_phone, R.id.pic_ll_cj, R.id.pic_ll_fcl,
            R.id.pic_ll_js})
    private void llOnClick(View view) {
        // All six indicators are reset before the switch, so exactly one tab ends up highlighted.
        llZsj.getChildAt(0).setBackgroundResource(R.mipmap.order_list_divid_fg_up);
        llFpl.getChildAt(0).setBackgroundResource(R.mipmap.order_list_divid_fg_up);
        llPhone.getChildAt(0).setBackgroundResource(R.mipmap.order_list_divid_fg_up);
        llCj.getChildAt(0).setBackgroundResource(R.mipmap.order_list_divid_fg_up);
        llFcl.getChildAt(0).setBackgroundResource(R.mipmap.order_list_divid_fg_up);
        llJs.getChildAt(0).setBackgroundResource(R.mipmap.order_list_divid_fg_up);
        // The number passed to toggleView is the page's view type and does not follow declaration
        // order: pic_ll_fcl sends 2 and pic_ll_fpl sends 4. updatePreviewMode uses the same set of
        // numbers 1 to 6.
        switch (view.getId()) {
            case R.id.pic_ll_zsj:
                llZsj.getChildAt(0).setBackgroundResource(R.mipmap.order_list_divid_fg);
                toggleView(1);
                break;
            case R.id.pic_ll_fcl:
                llFcl.getChildAt(0).setBackgroundResource(R.mipmap.order_list_divid_fg);
                toggleView(2);
                break;
            case R.id.pic_ll_js:
                llJs.getChildAt(0).setBackgroundResource(R.mipmap.order_list_divid_fg);
                toggleView(3);
                break;
            case R.id.pic_ll_fpl:
                llFpl.getChildAt(0).setBackgroundResource(R.mipmap.order_list_divid_fg);
                toggleView(4);
                break;
            case R.id.pic_ll_cj:
                llCj.getChildAt(0).setBackgroundResource(R.mipmap.order_list_divid_fg);
                toggleView(5);
                break;
            case R.id.pic_ll_phone:
                llPhone.getChildAt(0).setBackgroundResource(R.mipmap.order_list_divid_fg);
                toggleView(6);
                break;
        }

    }

    /**
     * Runs a function of the page's script object by loading a javascript: URL. The type is
     * concatenated as an int, so only a number reaches the script, e.g. toggleView(3) runs
     * toggle_view(3).
     */
    public void toggleView(int type) {
        webView4.loadUrl("javascript:_gardarelVRObj__isApp.toggle_view(" + type + ")");
    }

    @Event(value = {R.id.scene_toggle_icon})
    private void ivSceneSwitchOnClick(View view) {
        // The icon's selected flag means the scene panel is hidden. A selected icon reopens the
        // panel; an unselected one hides it.
        if (view.isSelected()) {
            scenePanel.setVisibility(View.VISIBLE);
            sceneToggleIcon.setBackgroundResource(R.mipmap.ic_sendvoice_normal);
        } else {
            scenePanel.setVisibility(View.GONE);
            sceneToggleIcon.setBackgroundResource(R.mipmap.ic_sendvoice_select);
        }
        // The flag is flipped only after the branch, so the branch above reads the state from
        // before this tap.
        view.setSelected(!view.isSelected());
        BaseModel scene = currentScene();
        // A scene counts as video only when both video and time are set. The bar is shown again so
        // showControlBar can re-anchor it above whichever panel is now visible.
        if (scene != null && scene.video != null && scene.time != null) {
            showControlBar();
        }
    }

    @ViewInject(R.id.function_toggle_icon) private ImageView functionToggleIcon;
    @ViewInject(R.id.gyro_mode_icon) private ImageView gyroIcon;
    @ViewInject(R.id.auto_rotate_icon) private ImageView autoRotateIcon;
    /**
     * These two flags record what was last sent to the page, not what the page reports. Event
     * index 2 seeds them from the project switches.
     */
    private boolean gyroEnabled = false;
    private boolean autoRotateEnabled = false;

    @Event(value = {R.id.gyro_mode_icon, R.id.auto_rotate_icon})
    private void functionOnClick(View view) {
        // The WebView is nulled in onDestroy, so a late tap sends nothing.
        if (webView4 == null) return;
        if (view.getId() == R.id.gyro_mode_icon) {
            // Each tap sends the opposite of the stored flag, swaps the icon and stores the new
            // value. Calling this method with a preset flag therefore sets a chosen state; event
            // index 2 depends on that.
            if (gyroEnabled) {
                gyroIcon.setImageResource(R.mipmap.ic_gyro_off);
                webView4.loadUrl("javascript:_gardarelVRObj__isApp.setgyro(0)");
                gyroEnabled = false;
            } else {
                gyroIcon.setImageResource(R.mipmap.ic_gyro_on);
                webView4.loadUrl("javascript:_gardarelVRObj__isApp.setgyro(1)");
                gyroEnabled = true;
            }
        } else if (view.getId() == R.id.auto_rotate_icon) {
            if (autoRotateEnabled) {
                autoRotateIcon.setImageResource(R.mipmap.ic_autorotate_on);
                webView4.loadUrl("javascript:_gardarelVRObj__isApp.autorotate(0)");
                autoRotateEnabled = false;
            } else {
                autoRotateIcon.setImageResource(R.mipmap.ic_autorotate_off);
                webView4.loadUrl("javascript:_gardarelVRObj__isApp.autorotate(1)");
                autoRotateEnabled = true;
            }
        }
    }

    @ViewInject(R.id.info_scroll_panel) private ScrollView infoScroll;
    @ViewInject(R.id.intro_icon) private ImageView introTabIcon;
    @ViewInject(R.id.comment_icon) private ImageView commentTabIcon;
    /**
     * Switches between the intro scroll panel and the detail scroll panel. The tab markers use
     * INVISIBLE rather than GONE, so the hidden marker keeps its space and the tab row does not
     * shift.
     */
    @Event(value = {R.id.btn_intro, R.id.btn_detail})
    private void bottomOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_intro:
                infoScroll.setVisibility(View.VISIBLE);
                detailScroll.setVisibility(View.GONE);
                introTabIcon.setVisibility(View.VISIBLE);
                commentTabIcon.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_detail:
                detailScroll.setVisibility(View.VISIBLE);
                infoScroll.setVisibility(View.GONE);
                introTabIcon.setVisibility(View.INVISIBLE);
                commentTabIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Although bound to the fav_count view, it shows the project's comment count: renderProject
     * sets it and a type 19 "comment" event increments it.
     */
    @ViewInject(R.id.fav_count) private TextView commentCount;
    @Event(value = {R.id.btn_favorite})
    private void ivFavOnClick(View view) {
        // Requires a loaded project. Praise 0 requests action 1 and praise 1 requests action 2;
        // any other value sends nothing. The local flag and count change only when the reply,
        // reqCode 42, comes back with status 1.
        if (project.getPraise() == 0) {
            presenter2.doPraise(project.getId(), project.getObj_type(), 1);
        } else if (project.getPraise() == 1) {
            presenter2.doPraise(project.getId(), project.getObj_type(), 2);
        }
    }

    private void bindMusicService() {
        // The application context is used for start, bind and unbind, so the binding does not
        // belong to one activity instance. onDestroy must unbind with this same context and
        // connection.
        Intent musicIntent = new Intent(ParentApplication.applicationContext, MusicService.class);
        // Starting the service before binding keeps it running after the binding is dropped in
        // onDestroy, as a started service stays alive until it is stopped.
        ParentApplication.applicationContext.startService(musicIntent);
        musicBound = ParentApplication.applicationContext.bindService(musicIntent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the binder to be MusicService.LocalBinder, which holds only when
            // the service runs in this process.
            musicService = ((MusicService.LocalBinder)service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            musicService = null;
        }
    };

    @ViewInject(R.id.title_text) private TextView titleText;
    @ViewInject(R.id.preview_mode_icon) private ImageView previewModeIcon;

    @ViewInject(R.id.info_panel) private LinearLayout infoPanel;
    @ViewInject(R.id.intro_content) private LinearLayout introPanel;
    @ViewInject(R.id.detail_scroll_panel) private HorizontalScrollView detailScroll;
    @ViewInject(R.id.iv_detail) private ImageView detailOpenIcon;
    /**
     * The background of both follow views reflects project.getFocus(): value 1 gets the followed
     * drawables. Both renderProject and subscribeStatus set them.
     */
    @ViewInject(R.id.focus_button) private Button focusButton;
    @ViewInject(R.id.focus_icon) private ImageView focusIcon;
    @ViewInject(R.id.anchor_avatar) private ImageView anchorAvatar;
    @ViewInject(R.id.detail_anchor_name) private TextView anchorName;

    @Event(value = {R.id.anchor_avatar2, R.id.detail_anchor_name, R.id.anchor_avatar})
    private void anchorDetail(View view) {
        // Nothing happens before the project has loaded. All three anchor views open the anchor
        // page with the project's anchor id.
        if (project == null)
            return;
        presenter.startActivityWithParam(AnchorInfoActivity.class, project.getAnchor_id());
    }

    @Event(value = {R.id.focus_button, R.id.focus_icon})
    private void subscribeStatus(View view) {
        // The listener toggles the local focus flag only when status is 1 and repaints both follow
        // views. Errors are ignored, so a failed request leaves the UI unchanged.
        ApiClient client = new ApiClient(new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(int reqCode, Object resObj) {
                BaseResponse response = (BaseResponse) resObj;
                if (response.getStatus() == 1) {
                    presenter.showToast(response.getInfo());
                    project.setFocus(project.getFocus() == 1 ? 0 : 1);
                    focusButton.setBackgroundResource(project.getFocus() == 1 ? R.drawable.main_go_out : R.drawable.common_btn_bkg_selector_default);
                    focusIcon.setBackgroundResource(project.getFocus() == 1 ? R.mipmap.btn_detailspage_followed : R.mipmap.btn_detailspage_follow);
                }
                presenter.showNonEmptyToast(response.getInfo());
            }

            @Override
            public void onError(int reqCode) {
            }
        });
        // The value 2 is passed as the type argument and is also the action value for an anchor
        // already followed. Example: focus 1 sends doFocus(anchorId, 2, 2), and on success focus
        // becomes 0 and the button gets common_btn_bkg_selector_default; focus 0 sends action 1.
        Integer type = 2;
        if (project.getFocus() == 1) {
            client.doFocus(project.getAnchor_id(), type, type);
        } else {
            client.doFocus(project.getAnchor_id(), type, 1);
        }
    }

    @Event(value = {R.id.iv_detail, R.id.iv_detail_close})
    private void tvDetailOnClick(View view) {
        int id = view.getId();
        // Opening the info panel hides the video and scene panels. Closing it brings back the
        // video panel but not the scene panel, and marks the toggle as selected (panel hidden), so
        // the next tap on the toggle reopens the scene panel.
        if (id == R.id.iv_detail) {
            infoPanel.setVisibility(View.VISIBLE);
            detailOpenIcon.setVisibility(View.GONE);
            videoPanel.setVisibility(View.GONE);
            scenePanel.setVisibility(View.GONE);
            sceneToggleIcon.setBackgroundResource(R.mipmap.ic_sendvoice_select);
            sceneToggleIcon.setSelected(false);
        } else if (id == R.id.iv_detail_close) {
            infoPanel.setVisibility(View.GONE);
            detailOpenIcon.setVisibility(View.VISIBLE);
            videoPanel.setVisibility(View.VISIBLE);
            sceneToggleIcon.setSelected(true);
        }
        // The control bar is hidden on both paths; showControlBar brings it back when a video
        // scene needs it.
        controlBar.setVisibility(View.INVISIBLE);
    }

    @Event(value = R.id.video_play_pause)
    private void video_playpause(View view) {
        // A ToggleButton flips its checked state before its click listener runs, so checked here
        // means the user has just switched to paused.
        if (playToggle.isChecked()) {
            webView4.loadUrl("javascript:_gardarelVRObj.panovideoObj.pause()");
        } else {
            webView4.loadUrl("javascript:_gardarelVRObj.panovideoObj.play()");
        }
        // Resetting the counter restarts the five-tick auto-hide countdown after each playback
        // action.
        tickCount = 0;
    }

    /**
     * Counts bufferPoller runs since the last user action. Play, pause, seek, quality change and
     * showControlBar reset it to 0.
     */
    int tickCount;

    // Polls the video buffer state every second and hides the control bar after five ticks
    Runnable bufferPoller = new Runnable() {
        @Override
        public void run() {
            // Pre-increment: the bar hides on the fifth run after a reset, which is about five
            // seconds given the 1000 ms repost. The counter then starts again from 0.
            if (++tickCount == 5) {
                tickCount = 0;
                controlBar.setVisibility(View.INVISIBLE);
                qualitySpinner.detachFromWindow();
            }
            // Once onDestroy has nulled the WebView, the poller removes itself and does not
            // reschedule; otherwise it queries the page and posts itself again one second later.
            if (webView4 == null) {
                x.task().removeCallbacks(bufferPoller);
            } else {
                webView4.loadUrl("javascript:_gardarelVRObj.panovideoObj.getbufferData()");
                x.task().postDelayed(bufferPoller, 1000);
            }
        }
    };

    /**
     * Two parallel maps keyed 0 to 5, one key per quality field of VideoUrls. qualityNames holds
     * the spinner labels and qualityValues the tokens sent to the page, so both must be filled
     * from the same fields under the same keys.
     */
    private SparseArray<String> qualityNames = new SparseArray<>();
    private SparseArray<String> qualityValues = new SparseArray<>();

    /**
     * Created lazily by playVoice and reused for every scene's voice track; stopped and released
     * in onDestroy.
     */
    private MediaPlayer voicePlayer;

    public ProjectDetailFragment() {
    }

    @Override public void initRequest() {
        // No request is issued here. The host activity's swipe-back layout is closed, and the
        // project load starts in onActivityCreated instead.
        activity.closeSwipeBackLayout();
    }

    public static ProjectDetailFragment newInstance(String param1, String param2) {
        // Object type, object id and default scene are left null, so appendObjectParams adds
        // nothing to the page URL.
        return newInstance(param1, param2, null, null, null);
    }

    public static ProjectDetailFragment newInstance(String proj_id, String scene_ids, String defSid, String objType, String objId) {
        ProjectDetailFragment fragment = new ProjectDetailFragment();
        Bundle args = new Bundle();
        // These keys are read back in onActivityCreated under the same names.
        args.putString("projectId", proj_id);
        args.putString("xid", scene_ids);
        args.putString("def_sid", defSid);
        args.putString("obj_type", objType);
        args.putString("obj_id", objId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only on first creation. When state is restored this block is skipped, so no
        // request, loading dialog or service bind happens again here.
        if (getArguments() != null && savedInstanceState == null) {
            String projectId = getArguments().getString("projectId");
            String xid = getArguments().getString("xid");
            defaultSceneId = getArguments().getString("def_sid");
            objectType = getArguments().getString("obj_type");
            objectId = getArguments().getString("obj_id");
            // The reply arrives in onResponse as a GetProjectInfoResponse; the loading dialog
            // shown next is dismissed either there or by page event index 2.
            presenter2.getProjectInfoWithXid(projectId, xid);
            activity.showLoading(null);
            bindMusicService();
        }
    }

    /**
     * Hosts the project page. It is set to null in onDestroy, and several handlers check for null
     * before touching it.
     */
    @ViewInject(R.id.web_view4)
    private WebView webView4;
    @ViewInject(R.id.video_play_pause) private ToggleButton playToggle;
    @ViewInject(R.id.progress_seek_bar) private SeekBar progressSeekBar;
    @ViewInject(R.id.bottom_info_bar) private LinearLayout bottomInfoBar;
    @ViewInject(R.id.current_time) private TextView currentTimeText;
    @ViewInject(R.id.total_time) private TextView totalTimeText;
    @ViewInject(R.id.control_bar) private LinearLayout controlBar;
    @ViewInject(R.id.iv_music) private ImageView musicIcon;
    @ViewInject(R.id.iv_voice) private ImageView voiceIcon;

    /**
     * selectedGroup indexes a top-level entry (pid "0") in scene_data, and -1 means none yet.
     * selectedSubGroup indexes the entry whose scenes fill the thumbnail row; it equals
     * selectedGroup when that group holds scenes directly. selectedScene indexes within that
     * entry's scene list.
     */
    private Integer selectedGroup = -1;
    private Integer selectedSubGroup = -1;
    private Integer selectedScene = 0;
    private String defaultSceneId;
    private String objectType;
    private String objectId;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding first stops musicConnection from receiving further callbacks for this
        // fragment.
        if (musicBound) {
            ParentApplication.applicationContext.unbindService(musicConnection);
            musicBound = false;
        }
        try {
            if (webView4 != null) {
                // The WebView is torn down in order: stop loading, drop its client, stop cookie
                // syncing, detach it from its parent, then destroy it.
                webView4.stopLoading();
                webView4.removeAllViewsInLayout();
                webView4.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                ViewParent parent = webView4.getParent();

                // Detached from its parent before destroy() so the view tree no longer references
                // it.
                if (parent != null)
                    ((ViewGroup)parent).removeView(webView4);
                webView4.removeAllViews();
                webView4.destroy();

                // bufferPoller and functionOnClick check this null to stop calling into the page.
                webView4 = null;
            }
            // The voice player is released but the field is not cleared; nothing after onDestroy
            // in this class uses it.
            if (voicePlayer != null) {
                voicePlayer.stop();
                voicePlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops any poll still queued on the xUtils task handler.
        x.task().removeCallbacks(bufferPoller);
    }

    /**
     * Hides every native overlay so the page is shown alone; event index 4 and ivShuoYiShuo use
     * it. The function icons are collapsed and the arrow reset, so ivFunctionOnClick next sees the
     * menu as closed; event index 1 shows most overlays again.
     */
    private void hideAllPanels() {
        titleText.setVisibility(View.GONE);
        previewModeIcon.setVisibility(View.GONE);
        functionToggleIcon.setVisibility(View.GONE);
        bottomInfoBar.setVisibility(View.GONE);
        introPanel.setVisibility(View.GONE);
        scenePanel.setVisibility(View.INVISIBLE);
        controlBar.setVisibility(View.INVISIBLE);
        infoPanel.setVisibility(View.GONE);
        videoPanel.setVisibility(View.GONE);
        commentPanel.setVisibility(View.GONE);

        autoRotateIcon.setVisibility(View.GONE);
        gyroIcon.setVisibility(View.GONE);
        functionToggleIcon.setImageResource(R.mipmap.ic_arrow_left_white);
    }

    /**
     * Returns null when no project is loaded, scene_data is empty or no sub-group is chosen.
     * Returns an empty BaseModel when selectedScene is past the end or the element is null.
     * Example: a sub-group with 2 scenes and selectedScene 2 gives a new BaseModel, so the caller
     * gets an object but its id is unset.
     */
    private BaseModel currentScene() {
        if (project == null || project.getScene_data().size() == 0) {
            return null;
        }
        if (selectedSubGroup == -1)
            return null;
        List<Scene> scenes = project.getScene_data().get(selectedSubGroup).getScenes();
        if (scenes.size() <= selectedScene) {
            return new BaseModel();
        }
        BaseModel scene = scenes.get(selectedScene);
        return scene == null ? new BaseModel() : scene;
    }

    private String nextSceneId() {
        // Tries the next scene in the same entry, then the first scene of the entry after it in
        // list order (not by parent), then the first scene of the first entry. Example: 3 scenes
        // with selectedScene 2 moves on to entry selectedSubGroup+1. Requires a loaded project and
        // a valid selectedSubGroup.
        if (selectedScene + 1 < project.getScene_data().get(selectedSubGroup).getScenes().size())
            return project.getScene_data().get(selectedSubGroup).getScenes().get(selectedScene + 1).getId();
        else if (selectedSubGroup + 1 < project.getScene_data().size()
                && project.getScene_data().get(selectedSubGroup + 1).getScenes().size() > 0)
            return project.getScene_data().get(selectedSubGroup + 1).getScenes().get(0).getId();
        else if (project.getScene_data().size() > 0
                && project.getScene_data().get(0).getScenes().size() > 0)
            return project.getScene_data().get(0).getScenes().get(0).getId();
        // An empty string means no scene at all was found to move to.
        return "";
    }

    /**
     * Filled by the reqCode 52 reply. Its scene_data is replaced by the tree from page event index
     * 18, and the scene strips read from it.
     */
    private Project project;
    private JsonParser jsonParser = new JsonParser();
    /**
     * Filled from the four placeholder hosts of event index 18, in a fixed order that
     * resolveResourceUrl reads by position 0 to 3. Entries are only ever appended.
     */
    private List<String> serverHosts = new ArrayList<>();
    /**
     * Current preview mode, from 1 to 6, cycled by setPreviewMode.
     */
    int previewMode = 1;

    @Override
    public void onResponse(int reqCode, Object resObj) {
        super.onResponse(reqCode, resObj);
        // reqCode 52 carries the project info and reqCode 42 the praise reply; other codes are
        // left to the superclass.
        if (reqCode == 52) {
            GetProjectInfoResponse response = (GetProjectInfoResponse) resObj;
            if (response != null && response.getStatus() == 1) {
                project = response.getData();
                // Material status 0 shows the no-data stub instead of the page. The retry listener
                // is attached only when the stub is currently hidden; on retry it hides the stub,
                // issues the simpler project request and shows loading.
                if (project.material_status == 0) {
                    activity.dismissLoading();
                    if (materialStub.getVisibility() == View.GONE) {
                        materialStub.setVisibility(View.VISIBLE);
                        getView().findViewById(R.id.find_material).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                materialStub.setVisibility(View.GONE);
                                presenter2.getProjectInfoSimple(project.getId());
                                activity.showLoading(null);
                            }
                        });
                    }
                    materialStub.setVisibility(View.VISIBLE);
                    // Returns before any WebView setup, so the page is not loaded for this
                    // project.
                    return;
                }
                // The reply can arrive after onDestroy, so the WebView may already be null.
                if (webView4 == null) return;
                WebSettings settings = webView4.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                // LOAD_NO_CACHE makes every load fetch from the network.
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

                // Returning true consumes long presses, so the WebView shows no default long-press
                // behaviour.
                webView4.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override public boolean onLongClick(View v) {
                        return true;
                    }
                });
                // The bridge is registered under the name JsBridge before the first loadUrl, so
                // the script on the first page can already see it.
                webView4.addJavascriptInterface(new WebJsBridge((ParentActivity) activity, this, webView4), "JsBridge");
                setupWebView();
                // The app flag is added with the right separator. Example: a URL with no query
                // gets ?gardarelApp=1, while one ending in ?id=3 becomes ?id=3&gardarelApp=1.
                // appendObjectParams then appends with "&", which relies on the query added here.
                String urlWithApp = project.getClick_url();
                if (urlWithApp.contains("?")) {
                    urlWithApp += "&gardarelApp=1";
                } else {
                    urlWithApp += "?gardarelApp=1";
                }
                webView4.loadUrl(appendObjectParams(urlWithApp));
            } else if (response != null){
                presenter.showNonEmptyToast(response.getInfo());
            }
        } else if (reqCode == 42) {
            DoPraiseResponse response = (DoPraiseResponse) resObj;
            // status is compared with equals(1), not ==, so only a boxed value equal to 1 passes.
            if (response.getStatus().equals(1)) {
                EventMessage eventMessage = new EventMessage();
                eventMessage.setType(19);
                eventMessage.setTag("praise");
                // The event carries the praise value from before the flip below, together with the
                // project id, so listeners see the old state.
                eventMessage.setIndex(project.getPraise());
                eventMessage.setPayload(project.getId());
                presenter.postEvent(eventMessage);
                // Example: praise 0 with count 9 becomes praise 1 with count 10 and the selected
                // icon. The reverse path takes 1 off.
                if (project.getPraise() == 0) {
                    praiseIcon.setBackgroundResource(R.mipmap.btn_bofangpage_like_select);
                    project.setPraise(1);
                    project.setPraise_count(project.getPraise_count() + 1);
                    praiseCount.setText(Md5Formatter.formatCount(project.getPraise_count()));
                } else if (project.getPraise() == 1) {
                    praiseIcon.setBackgroundResource(R.mipmap.btn_bofangpage_like_normal);
                    project.setPraise(0);
                    project.setPraise_count(project.getPraise_count() - 1);
                    praiseCount.setText(Md5Formatter.formatCount(project.getPraise_count()));
                }
                presenter.showNonEmptyToast(response.getInfo());
            }
        }
    }

    /**
     * Set by ivVrOnClick and setNeedReload; onResume consumes it once and reloads the page.
     */
    private boolean needReload = false;
    private void renderProject() {
        List<BaseModel> loneScenes = new ArrayList<>();
        for (int i = 0; i < project.getScene_data().size(); i++) {
            SceneData sceneData = project.getScene_data().get(i);
            // First pass: a sub-group (pid not "0") with no scenes is removed, and the rest are
            // collected. After each removal i is decremented so the element that shifted into
            // position i is not skipped.
            if (!"0".equals(sceneData.getPid())) {
                if (sceneData.getScenes().size() == 0) {
                    project.getScene_data().remove(i);
                    i--;
                } else {
                    loneScenes.add(sceneData);
                }
            }
        }

        // Second pass: a top-level group with no direct scenes and no surviving child sub-group is
        // removed. Example: [G(pid 0, no scenes), S1(pid G, no scenes), S2(pid G, 3 scenes)] loses
        // S1 in the first pass, and G stays because S2 names it as parent.
        for (int i = 0; i < project.getScene_data().size(); i++) {
            SceneData sceneData = project.getScene_data().get(i);
            if (!"0".equals(sceneData.getPid()))
                continue;
            if (sceneData.getScenes().size() != 0) {
                continue;
            }
            int subSceneCount = 0;
            for (int j = 0; j < loneScenes.size(); j++) {
                // The cast is valid because loneScenes only ever receives SceneData entries from
                // the first pass.
                SceneData sd = (SceneData) loneScenes.get(j);
                if (sceneData.getId().equals(sd.getPid())) {
                    subSceneCount++;
                }
            }
            if (subSceneCount != 0) {
                continue;
            }
            project.getScene_data().remove(i);
            i--;
        }

        // The order matters: refreshGroups picks the default group, refreshSubScenes derives
        // selectedSubGroup from it, and refreshSceneList then builds thumbnails for that
        // sub-group.
        refreshGroups();
        refreshSubScenes();
        refreshSceneList();

        titleText.setText(project.getName());
        ImageLoader2.loadCircleImage(activity, anchorAvatar, project.getHeadimgurl(), R.mipmap.icon_default_head);
        praiseCount.setText(Md5Formatter.formatCount(project.getPraise_count()));
        commentCount.setText(Md5Formatter.formatCount(project.getComment_count()));
        shareCount.setText(Md5Formatter.formatCount(project.getShare_count()));

        briefText.setText(project.getBrief());
        ImageLoader2.loadCircleImage(activity, anchorAvatarSmall, project.getHeadimgurl(), R.mipmap.icon_default_head);
        anchorName.setText(project.getNickname());
        focusButton.setBackgroundResource(project.getFocus() == 1 ? R.drawable.main_go_out : R.drawable.common_btn_bkg_selector_default);
        focusIcon.setBackgroundResource(project.getFocus() == 1 ? R.mipmap.btn_detailspage_followed : R.mipmap.btn_detailspage_follow);

        if (project.getPraise() == 0) {
            praiseIcon.setBackgroundResource(R.mipmap.btn_bofangpage_like_normal);
        } else if (project.getPraise() == 1) {
            praiseIcon.setBackgroundResource(R.mipmap.btn_bofangpage_like_select);
        }

        // The container is cleared first, so rendering again does not duplicate the
        // related-project tiles.
        moreProjectContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < project.getMore_project().size(); ++i) {
            View searchViewItem = inflater.inflate(R.layout.search_item, null);
            TextView title = (TextView) searchViewItem.findViewById(R.id.search_view_item_vr_title);
            title.setText(project.getMore_project().get(i).getName());
            ImageView cover = (ImageView) searchViewItem.findViewById(R.id.search_view_item_vr_photo);
            final int pos = i;
            ImageLoader2.loadRoundedImage(activity, cover,
                    project.getMore_project().get(i).getThumburl(), R.mipmap.vr_default);
            moreProjectContainer.addView(searchViewItem);
            searchViewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any PlayVRActivity on the stack is finished first. Object types 130 and
                    // 10001 then open MD360PlayerActivity, and any other type opens PlayVRActivity
                    // with the id and the type as a string.
                    ActivityStack.getInstance().finishActivity(PlayVRActivity.class);
                    BaseModel model = project.getMore_project().get(pos);
                    if (model.getObj_type() == 130
                            || model.getObj_type() == 10001) {
                        MD360PlayerActivity.play(activity,
                                model.getObj_type(), model.getId());
                    } else {
                        presenter.startActivityWith2Params(PlayVRActivity.class, model.getId(), "" + model.getObj_type());
                    }
                }
            });
        }
        // initWebSettings attaches the seek bar listener; it has to run after the views are
        // injected.
        initWebSettings();
    }

    private void setupWebView() {
        // 设置webview.
        webView4.setWebViewClient(new WebViewClient() {
            // Every navigation is intercepted and true is always returned, so the WebView never
            // follows a link itself. Each case is instead dialled, opened natively or loaded again
            // through loadUrl.
            @Override public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                LogUtils.logInfo("Robin shouldOverrideUrlLoading2(%s, %s)", webView.getTitle(), appendAppParams(s));
                if(s != null){
                    //拦截电话的url,拨打电话
                    if(s.startsWith("tel:") || s.startsWith("TEL:")){
                        // The dial intent only fills the dialer with the number; ACTION_DIAL does
                        // not place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(s));
                        startActivity(intent);
                    } else if (s.contains("vrhost.example/c/") || s.contains("vrhost.example/s/")) {
                        // Short content links on the project's host under the c or s paths close
                        // this screen, open PlayVRActivity with the whole URL and type "21004",
                        // and post an event of type 30.
                        activity.onBackPressed();
                        presenter.startActivityWith2Params(PlayVRActivity.class, s, "21004");
                        EventMessage eventMessage = new EventMessage();
                        eventMessage.setType(30);
                        presenter.postEvent(eventMessage);
                    } else if (s.contains("vrhost.example/vrhost/VRHome/panorama")) {
                        // The first panorama link loads in place and sets material_type to 1. Any
                        // later one, or the first when the project already has material_type 1,
                        // closes this screen and opens the player with the link's id parameter and
                        // type "121".
                        if (project.material_type == 1) {
                            activity.onBackPressed();
                            presenter.startActivityWith2Params(PlayVRActivity.class, UrlOpener.getParam(s, "id"), "121");
                        } else {
                            webView4.loadUrl(appendAppParams(s));
                            project.material_type = 1;
                        }
                    } else if (s.contains("vrhost.example/wt/")) {
                        // The segment between "/wt/" and the first "?" is taken; idx1 is at least
                        // 4 because this branch already found "/wt/". Example: .../wt/abc?x=1
                        // gives "abc". The check below requires both positions to be inside the
                        // string.
                        int idx1 = s.indexOf("/wt/") + 4;
                        int idx2 = s.indexOf("?");
                        if (project.material_type == 1) {
                            activity.onBackPressed();
                            if (idx1 > 0 && idx2 > 0 && idx1 < s.length() && idx2 < s.length()) {
                                presenter.startActivityWith3Params(PlayVRActivity.class, null, "121",
                                        s.substring(idx1, idx2));
                            }
                        } else {
                            webView4.loadUrl(appendAppParams(s));
                            project.material_type = 1;
                        }
                    } else {
                        // Any other link opens SkyWebViewActivity with the URL and the JSON of the
                        // project's lite model.
                        presenter.startActivityWith2Params(SkyWebViewActivity.class, s, jsonParser.toJson(project.getLiteModel(project)));
                    }
                }
                return true;
            }
        });
        WebSettings webSetting = webView4.getSettings();
        //允许访问文件
        webSetting.setAllowFileAccess(true);
        //设置布局，会引起WebView的重新布局(relayout)
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置支持缩放
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        //不支持多窗口显示
        webSetting.setSupportMultipleWindows(false);
        //启用应用缓存
        webSetting.setAppCacheEnabled(true);
        //启用DOM存储
        webSetting.setDomStorageEnabled(true);
        //设置启用js
        webSetting.setJavaScriptEnabled(true);
        //设置开启定位
        webSetting.setGeolocationEnabled(true);
        //设置缓存大小
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        //启用插件支持
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        long time = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        TbsLog.d("time-cost", "cost time: " + (endTime - time));
        // createInstance must run before getInstance, or getInstance throws IllegalStateException.
        // onDestroy's stopSync also depends on this having run.
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().sync();
    }

    public String appendAppParams(String url) {
        // Adds the app flag only when missing, using "?" or "&" as needed, then adds the ua
        // parameter with "&". Example: a/b becomes a/b?gardarelApp=1&ua=GardarelVRAndroid, and a
        // second call returns the same string.
        if (!url.contains("gardarelApp")) {
            url += url.contains("?") ? "&gardarelApp=1" : "?gardarelApp=1";
        }
        if (!url.contains("GardarelVRAndroid")) {
            url += "&ua=GardarelVRAndroid";
        }
        return url;
    }

    private String title;
    private String desc;
    private String link;
    @Override
    public void setShareInfo(String title, String link, String desc) {
        this.title = title;
        this.link = link;
        this.desc = desc;
    }


    /**
     * Lets outside code ask for the page to be reloaded the next time onResume runs.
     */
    @Override public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    @Subscribe
    @Override
    public void onEvent(EventMessage event) {
        // Type 28 reloads the page, and type 29 opens the tour for this project. Neither checks
        // that the WebView or the project is present.
        if (event.getType() == 28) {
            webView4.reload();
        } else if (event.getType() == 29) {
            presenter.startActivityWithParam(TourActivity.class, project.getId());
        } else if (event.getType() == 19) {
            // Only counters for this project change; "share" and "comment" each add one and
            // repaint their count.
            if (project.getId().equals(event.getPayload())) {
              if ("share".equals(event.getTag())) {
                  project.setShare_count(project.getShare_count() + 1);
                  shareCount.setText(Md5Formatter.formatCount(project.getShare_count()));
              } else if ("comment".equals(event.getTag())) {
                  project.setComment_count(project.getComment_count() + 1);
                  commentCount.setText(Md5Formatter.formatCount(project.getComment_count()));
              }
            }
        } else if (event.getType() == 24) {
            String tag = event.getTag();
            // Tags containing the text "undefined" or "null" are dropped before parsing, so a page
            // that sends no share data leaves the earlier WxShare in place.
            if (tag.contains("undefined") || tag.contains("null")) {
                return;
            }
            WxShare wxShare = jsonParser.parse(event.getTag(), WxShare.class);
            // Only the literal text gardarelApp=1 is removed and separators stay:
            // ...?gardarelApp=1&x=2 becomes ...?&x=2.
            wxShare.setClick_url(wxShare.url.replace("gardarelApp=1", ""));
            wxShare.setThumburl(wxShare.thumbUrl);
            project.setWxShare(wxShare);
        } else if (event.getType() == 20) {
            // EventBus delivers on the posting thread by default, so page callbacks are reposted
            // to the main thread before any view is touched.
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    // data is parsed only from a non-empty tag and is null otherwise. Indexes 3
                    // and 10 read its fields directly, so those callbacks require a tag.
                    H5CallBackData data = null;
                    String tag = event.getTag();
                    if (tag != null && !tag.equals("")) {
                        data = jsonParser.parse(tag, H5CallBackData.class);
                    }
                    if (data != null && data.getText() != null && data.getText().length() > 0) {
                        presenter.showNonEmptyToast(data.getText());
                    }

                    // Index 1 brings back the overlays that hideAllPanels removed, except the
                    // info, intro and comment panels and the function icons. The scene panel
                    // returns only when its toggle is unselected, meaning it was not hidden by the
                    // user.
                    if (event.getIndex() == 1) {
                        titleText.setVisibility(View.VISIBLE);
                        previewModeIcon.setVisibility(View.VISIBLE);
                        functionToggleIcon.setVisibility(View.VISIBLE);
                        bottomInfoBar.setVisibility(View.VISIBLE);
                        videoPanel.setVisibility(View.VISIBLE);

                        if (!sceneToggleIcon.isSelected()) {
                            scenePanel.setVisibility(View.VISIBLE);
                        }

                        BaseModel scene = currentScene();
                        if (scene != null && scene.video != null && scene.time != null) {
                            showControlBar();
                        }
                    } else if (event.getIndex() == 2) {
                        // Index 2 means the page is ready. Each flag is preset to the opposite of
                        // the project default, and functionOnClick flips it and sends the result.
                        // Example: enablegyro 1 presets false, and the click sends setgyro(1) and
                        // stores true.
                        activity.dismissLoading();
                        loadingPanel.setVisibility(View.GONE);
                        gyroEnabled = project.myswitch.getEnablegyro() == 0;
                        functionOnClick(gyroIcon);
                        autoRotateEnabled = project.myswitch.getAutorotate() == 0;
                        functionOnClick(autoRotateIcon);
                    } else if (event.getIndex() == 3) {
                        // Index 3 reports the page's current scene id. Every scene of every entry
                        // is searched; a match selects its top-level group, either the entry
                        // itself or the entry whose id equals its pid, repainting the group strip
                        // only when that changes.
                        for (int j = 0; j < project.getScene_data().size(); ++j) {
                                List<Scene> scenes = project.getScene_data().get(j).getScenes();
                                for (int k = 0; k < scenes.size(); ++k) {
                                    BaseModel scene = scenes.get(k);
                                    if (scene.getId().equals(data.sceneId)) {
                                        SceneData group = project.getScene_data().get(j);
                                        if ("0".equals(group.getPid())) {
                                            if (selectedGroup != j) {
                                                selectedGroup = j;
                                                refreshGroups();
                                            }
                                        } else {
                                            for (int l = 0; l < project.getScene_data().size(); ++l) {
                                                if (group.getPid().equals(project.getScene_data().get(l).getId())) {
                                                    if (selectedGroup != l) {
                                                        selectedGroup = l;
                                                        refreshGroups();
                                                    }
                                                }
                                            }
                                        }
                                        // Switching sub-group rebuilds the labels and calls
                                        // loadScene, which rebuilds thumbnails and sends loadScene
                                        // back to the page. Within the same sub-group, selectScene
                                        // only moves the highlight and does nothing when k is
                                        // already selected.
                                        if (selectedSubGroup != j) {
                                            selectedSubGroup = j;
                                            refreshSubScenes();
                                            selectedScene = k;
                                            loadScene(scene);
                                        } else {
                                            selectScene(k);
                                        }
                                    }
                                }
                        }
                        // The scene now selected decides the audio and video controls. It is null
                        // when no sub-group has been chosen, and then nothing below runs.
                        BaseModel scene = currentScene();
                        if (scene == null) {
                            return;
                        }

                        // A scene with background music replaces the service's track. Without one
                        // the service is paused and the icon hidden, which requires the service to
                        // be bound.
                        if (scene.getBgmscurl() != null && !scene.getBgmscurl().equals("")) {
                            playMusic(scene);
                        } else {
                            musicService.pause();
                            musicIcon.setVisibility(View.GONE);
                        }

                        if (scene.voiceurl != null && !scene.voiceurl.equals("")) {
                            playVoice(scene);
                        } else {
                            if (voicePlayer != null && voicePlayer.isPlaying()) {
                                voicePlayer.pause();
                            }
                            voiceIcon.setVisibility(View.GONE);
                        }

                        // For a video scene the poller is restarted: removeCallbacks first, then a
                        // single post, so only one chain of one-second polls runs.
                        if (scene.video != null && scene.time != null) {
                            showControlBar();
                            x.task().removeCallbacks(bufferPoller);
                            x.task().post(bufferPoller);
                            LogUtils.logInfo("Robin Video (%s, %s)", scene.getTitle(), scene.time);
                            // time is in seconds as a string. Example: "125.5" sets the total text
                            // to TimeFormat.format(125500) and the seek bar max to 125, so
                            // progress is counted in whole seconds.
                            float max = Float.valueOf(scene.time);
                            totalTimeText.setText(TimeFormat.format((long) (max * 1000)));
                            progressSeekBar.setMax((int) max);
                            loadQualityOptions(scene.video);
                        } else {
                            controlBar.setVisibility(View.INVISIBLE);
                            x.task().removeCallbacks(bufferPoller);
                        }
                    } else if (event.getIndex() == 4) {
                        hideAllPanels();
                    } else if (event.getIndex() == 10) {
                            // data.time is in seconds: the text gets milliseconds and the bar gets
                            // whole seconds, the same unit as the max. Secondary progress scales
                            // the loaded byte share to seconds, e.g. totaltime 200 with 30 of 120
                            // bytes loaded gives 50. The guards avoid dividing by zero.
                            int progress = (int) (data.time * 1000);
                            currentTimeText.setText(TimeFormat.format(progress));
                            if (data.totaltime > 0)
                                progressSeekBar.setProgress((int) data.time);
                            if (data.totalbytes > 0)
                                progressSeekBar.setSecondaryProgress((int) (data.totaltime * data.loadedbytes / data.totalbytes));

                    } else if (event.getIndex() == 16) {
                        // The bar is re-shown only while the video panel is on screen.
                        if (videoPanel.getVisibility() == View.VISIBLE)
                            showControlBar();
                    } else if (event.getIndex() == 18) {
                        // Index 18 carries the page's product JSON: four placeholder hosts plus
                        // the groups with their scenes. A missing required key throws
                        // JSONException; scene_data is replaced only after the whole tree has
                        // parsed, so a failure leaves the old tree in use.
                        try {
                            JSONObject obj = new JSONObject(tag);
                            obj = obj.getJSONObject("product");
                            JSONObject holders = obj.getJSONObject("placeholder");

                            // These are added in the fixed order that resolveResourceUrl reads by
                            // index 0 to 3.
                            serverHosts.add(holders.getString("myserver"));
                            serverHosts.add(holders.getString("resource720think"));
                            serverHosts.add(holders.getString("resourcePublic"));
                            serverHosts.add(holders.getString("resourceGardarel"));

                            JSONArray groups = obj.getJSONArray("groups");
                            List<SceneData> sceneGroupList = new ArrayList<>();
                            for (int i = 0; i < groups.length(); ++i) {
                                    JSONObject springObj = groups.getJSONObject(i);
                                    SceneData sceneData = new SceneData();
                                    sceneData.setId(springObj.getString("id"));
                                    sceneData.setPid(springObj.getString("pid"));
                                    sceneData.setTitle(springObj.getString("title"));
                                    sceneGroupList.add(sceneData);

                                    List<Scene> sceneList = new ArrayList<>();
                                    JSONArray sceneArray = springObj.getJSONArray("scenes");
                                    for (int k = 0; k < sceneArray.length(); ++k) {
                                        JSONObject sceneObject = sceneArray.getJSONObject(k);
                                        // isNull is true both for a missing key and for a JSON
                                        // null. A scene is kept unless isshow is present and
                                        // equals 0.
                                        if (sceneObject.isNull("isshow") || sceneObject.getInt("isshow") != 0) {
                                            Scene sceneModel = new Scene();
                                            sceneModel.setId(sceneObject.getString("id"));
                                            sceneModel.setName(sceneObject.getString("name"));
                                            sceneModel.setGid(sceneObject.getString("gid"));
                                            sceneModel.setPid(sceneObject.getString("pid"));
                                            sceneModel.setThumburl(sceneObject.getString("thumburl"));
                                            // The video field holds a JSON string that is parsed a
                                            // second time into VideoUrls. time stays a string;
                                            // together they mark a scene as video everywhere in
                                            // this class.
                                            if (!sceneObject.isNull("video")) {
                                                String raw = sceneObject.getString("video");
                                                sceneModel.video = jsonParser.parse(raw, VideoUrls.class);
                                            }
                                            if (!sceneObject.isNull("time"))
                                                sceneModel.time = sceneObject.getString("time");
                                            if (!sceneObject.isNull("music")) {
                                                JSONObject music = sceneObject.getJSONObject("music");
                                                sceneModel.closeMusic = music.getString("closeMusic");
                                                sceneModel.musicLoop = music.getInt("musicLoop");
                                                sceneModel.bgmscurl = music.getString("bgmscurl");
                                            }
                                            if (!sceneObject.isNull("voice")) {
                                                JSONObject voice = sceneObject.getJSONObject("voice");
                                                sceneModel.closeVoice = voice.getString("closeVoice");
                                                sceneModel.voiceLoop = voice.getInt("voiceLoop");
                                                sceneModel.voiceurl = voice.getString("voiceurl");
                                            }
                                            sceneList.add(sceneModel);
                                        }

                                    }
                                    sceneData.setScenes(sceneList);
                                }
                            // renderProject then prunes empty entries and rebuilds every strip
                            // from the new tree.
                            project.setScene_data(sceneGroupList);
                            renderProject();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    /**
     * Rebuilds the sub-group label row for selectedGroup and, as a side effect, can set
     * selectedSubGroup.
     */
    private void refreshSubScenes() {
        subSceneContainer.removeAllViews();

        // With no group chosen, or an index past the end after pruning, the label row and its
        // divider are hidden.
        if (selectedGroup == -1 || selectedGroup >= project.getScene_data().size()) {
            sceneScroll.setVisibility(View.GONE);
            sceneDivider.setVisibility(View.GONE);
            return;
        }

        String selectedGroupId = project.getScene_data().get(selectedGroup).getId();
        // A group that holds scenes directly is its own sub-group, so no label row is shown.
        if (project.getScene_data().get(selectedGroup).getScenes().size() > 0) {
            selectedSubGroup = selectedGroup;
            sceneScroll.setVisibility(View.GONE);
            sceneDivider.setVisibility(View.GONE);
        } else {
            // Otherwise one label is added for each entry whose pid is the group's id, in list
            // order. When none is chosen yet, the first such entry becomes selectedSubGroup.
            sceneScroll.setVisibility(View.VISIBLE);
            sceneDivider.setVisibility(View.VISIBLE);
            for (int i = 0; i < project.getScene_data().size(); ++i) {
                SceneData sceneData = project.getScene_data().get(i);
                if ("0".equals(sceneData.getPid()))
                    continue;
                if (selectedGroupId.equals(sceneData.getPid())) {
                    if (selectedSubGroup == -1)
                        selectedSubGroup = i;
                    TextView subSceneText = new TextView(activity);
                    subSceneText.setText(sceneData.getTitle());
                    subSceneText.setTextColor(ParentApplication.applicationContext.getResources().getColor(R.color.text_color_aa_black));
                    if (selectedSubGroup == i)
                        subSceneText.setBackgroundResource(R.mipmap.group_ac);
                    else
                        subSceneText.setBackgroundColor(0);
                    subSceneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    subSceneText.setPadding(DensityUtil.dip2px(2), DensityUtil.dip2px(3), DensityUtil.dip2px(2), DensityUtil.dip2px(10));
                    subSceneText.setMinWidth(DensityUtil.dip2px(30));
                    subSceneText.setGravity(Gravity.CENTER);
                    final int idx = i;
                    subSceneText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the current label or a sub-group with no scenes does
                            // nothing. Otherwise the labels are rebuilt, the scene index goes back
                            // to 0 and the first scene is loaded.
                            if (selectedSubGroup != idx) {
                                if (project.getScene_data().get(idx).getScenes().size() <= 0) {
                                    return;
                                }
                                selectedSubGroup = idx;
                                refreshSubScenes();
                                selectedScene = 0;
                                loadScene(currentScene());
                            }
                        }
                    });
                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvParams.leftMargin = DensityUtil.dip2px(10);
                    tvParams.rightMargin = DensityUtil.dip2px(0);
                    tvParams.topMargin = DensityUtil.dip2px(7);
                    tvParams.bottomMargin = DensityUtil.dip2px(0);
                    subSceneContainer.addView(subSceneText, tvParams);
                }
            }
            // Fewer than four labels are centred; longer rows keep the container's existing
            // gravity and scroll.
            if (subSceneContainer.getChildCount() < 4) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) subSceneContainer.getLayoutParams();
                params.gravity = Gravity.CENTER;
                subSceneContainer.setLayoutParams(params);
            }
        }

    }

    /**
     * Builds one label per top-level entry (pid "0"). When no group is chosen, the first becomes
     * selectedGroup.
     */
    private void refreshGroups() {
        groupContainer.removeAllViews();
        int groupCount = 0;
        for (int i = 0; i < project.getScene_data().size(); ++i) {
            SceneData sceneData = project.getScene_data().get(i);
            if (!"0".equals(sceneData.getPid()))
                continue;
            groupCount++;
            if (selectedGroup == -1)
                selectedGroup = i;
            TextView groupText = new TextView(activity);
            groupText.setText(sceneData.getTitle());
            groupText.setTextColor(ParentApplication.applicationContext.getResources().getColor(R.color.text_color_aa_black));
            if (selectedGroup == i)
                groupText.setBackgroundResource(R.mipmap.group_hide_ac);
            else
                groupText.setBackgroundResource(R.mipmap.group);
            groupText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            groupText.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(3), DensityUtil.dip2px(10), DensityUtil.dip2px(3));
            groupText.setMinWidth(DensityUtil.dip2px(40));
            groupText.setGravity(Gravity.CENTER);
            final int idx = i;
            groupText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new group clears selectedSubGroup when it has no direct scenes, so
                    // refreshSubScenes picks its first child. It then resets the scene to 0 and
                    // loads it.
                    if (selectedGroup != idx) {
                        selectedGroup = idx;
                        refreshGroups();
                        if (project.getScene_data().get(idx).getScenes().size() <= 0)
                            selectedSubGroup = -1;
                        refreshSubScenes();
                        selectedScene = 0;
                        loadScene(currentScene());
                    }
                }
            });
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvParams.leftMargin = DensityUtil.dip2px(10);
            tvParams.rightMargin = DensityUtil.dip2px(0);
            tvParams.topMargin = DensityUtil.dip2px(0);
            tvParams.bottomMargin = DensityUtil.dip2px(0);
            groupContainer.addView(groupText, tvParams);
        }
        // The group row is hidden with one group or none, shown otherwise, and centred when there
        // are fewer than four groups.
        if (groupCount <= 1)
            groupScroll.setVisibility(View.GONE);
        else {
            groupScroll.setVisibility(View.VISIBLE);
            if (groupCount < 4) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) groupContainer.getLayoutParams();
                params.gravity = Gravity.CENTER;
                groupContainer.setLayoutParams(params);
            }
        }
    }

    /**
     * Builds the thumbnail row for selectedSubGroup and stores the current scene on the project.
     */
    private void refreshSceneList() {
        sceneContainer.removeAllViews();
        // Defaults to the first entry when no sub-group is chosen, so the row is never built from
        // index -1.
        if (selectedSubGroup == -1)
            selectedSubGroup = 0;
        if (project.getScene_data() == null || project.getScene_data().size() == 0) {
            return;
        }
        if (project.getScene_data().size() <= selectedSubGroup) {
            return;
        }
        SceneData sceneData = project.getScene_data().get(selectedSubGroup);
        List<Scene> scenes = sceneData.getScenes();
        if (scenes != null && scenes.size() > 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sceneContainer.getLayoutParams();
            // Fewer than six thumbnails are centred; longer rows are left-aligned so they can
            // scroll from the start.
            if (scenes.size() < 6) {
                params.gravity = Gravity.CENTER;
            } else {
                params.gravity = Gravity.LEFT;
            }
            sceneContainer.setLayoutParams(params);
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (int i = 0; i < scenes.size(); ++i) {
                BaseModel scene = scenes.get(i);
                View sceneItem = inflater.inflate(R.layout.scene_thumb_item, null);
                View bordered = sceneItem.findViewById(R.id.bordered_dummy);
                ImageView imageView = (ImageView) sceneItem.findViewById(R.id.sceneImageView);
                TextView sceneName = (TextView) sceneItem.findViewById(R.id.sceneNameText);
                View videoFlag = sceneItem.findViewById(R.id.btn_play);
                if (selectedScene == i) {
                    bordered.setBackgroundResource(R.mipmap.ic_active);
                } else {
                    bordered.setBackgroundResource(R.mipmap.ic_normal);
                }
                String url = scene.getThumburl();
                // Thumbnail URLs may hold host placeholders, which are filled from serverHosts
                // first.
                ImageLoader2.loadRoundedImage(activity, imageView, resolveResourceUrl(url), R.mipmap.vr_default);
                sceneName.setText(scene.getName());
                // The play badge appears only when both video and time are set, the same test used
                // for the control bar.
                if (scene.video != null && scene.time != null) {
                    videoFlag.setVisibility(View.VISIBLE);
                } else {
                    videoFlag.setVisibility(View.INVISIBLE);
                }
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvParams.leftMargin = DensityUtil.dip2px(10);
                tvParams.rightMargin = DensityUtil.dip2px(0);
                tvParams.topMargin = DensityUtil.dip2px(0);
                tvParams.bottomMargin = DensityUtil.dip2px(0);
                final int idx = i;
                sceneItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectScene(idx);
                    }
                });
                sceneContainer.addView(sceneItem, tvParams);
            }
        } else {
            // When the first entry has no scenes, the scene panel and its toggle are hidden, and
            // the toggle is marked selected (hidden) so event index 1 does not show the panel
            // again.
            if (selectedSubGroup == 0) {
                scenePanel.setVisibility(View.GONE);
                sceneToggleIcon.setVisibility(View.GONE);
                sceneToggleIcon.setSelected(true);
            }
        }
        project.setCurScene(currentScene());
    }

    /**
     * Moves the highlight to a new thumbnail and asks the page to load that scene. It does nothing
     * when the index is unchanged, or when the row has no child at the old index, for example
     * before it is built.
     */
    void selectScene(int idx) {
        if (selectedScene == idx)
            return;
        project.setCurScene(currentScene());
        View sceneItem = sceneContainer.getChildAt(selectedScene);
        if (sceneItem == null)
            return;
        sceneItem.findViewById(R.id.bordered_dummy).setBackgroundResource(R.mipmap.ic_normal);
        selectedScene = idx;
        sceneContainer.getChildAt(selectedScene).findViewById(R.id.bordered_dummy).setBackgroundResource(R.mipmap.ic_active);
        IdObj data = new IdObj();
        data.setId(currentScene().getId());
        // The id is wrapped in an IdObj, serialised by JsonParser and passed inside single quotes
        // as one string argument to the page's loadScene.
        webView4.loadUrl("javascript:_gardarelVRObj__isApp.loadScene('" + jsonParser.toJson(data) + "')");
    }

    /**
     * Without a scene or a WebView the thumbnail row is cleared. Otherwise the row is rebuilt
     * first, highlighting the selectedScene set by the caller, and then the page is told to load
     * the scene.
     */
    private void loadScene(BaseModel scene) {
        if (scene == null || webView4 == null) {
            sceneContainer.removeAllViews();
            return;
        }
        refreshSceneList();
        IdObj data = new IdObj();
        data.setId(scene.getId());
        webView4.loadUrl("javascript:_gardarelVRObj__isApp.loadScene('" + jsonParser.toJson(data) + "')");
    }

    void loadQualityOptions(VideoUrls video) {
        // Unless the string form of video contains "http", the spinner and both maps are left as
        // they were.
        if (!video.toString().contains("http"))
            return;
        qualityNames.clear();
        qualityValues.clear();
        String val;

        val = video.mysuper;
        if (val != null && !"".equals(val))
            qualityNames.put(0, "超清");
        val = video.high;
        if (val != null && !"".equals(val))
            qualityNames.put(1, "高清");
        val = video.smooth;
        if (val != null && !"".equals(val))
            qualityNames.put(2, "标清");
        val = video._4K;
        if (val != null && !"".equals(val))
            qualityNames.put(3, "4K");
        val = video._2K;
        if (val != null && !"".equals(val))
            qualityNames.put(4, "2K");
        val = video.original;
        if (val != null && !"".equals(val))
            qualityNames.put(5, "原画");
        // With one quality or none the spinner is hidden, because there is nothing to choose.
        if (qualityNames.size() <= 1) {
            qualitySpinner.setVisibility(View.GONE);
            return;
        }

        // The same field checks are repeated to fill the page tokens under the same keys. Example:
        // only high and smooth present gives labels at keys 1 and 2 and the values "high" and
        // "smooth".
        val = video.mysuper;
        if (val != null && !"".equals(val))
            qualityValues.put(0, "super");
        val = video.high;
        if (val != null && !"".equals(val))
            qualityValues.put(1, "high");
        val = video.smooth;
        if (val != null && !"".equals(val))
            qualityValues.put(2, "smooth");
        val = video._4K;
        if (val != null && !"".equals(val))
            qualityValues.put(3, "4K");
        val = video._2K;
        if (val != null && !"".equals(val))
            qualityValues.put(4, "2K");
        val = video.original;
        if (val != null && !"".equals(val))
            qualityValues.put(5, "original");

        SpinnerBinder spinnerBinder = SpinnerBinder.of(activity);
        spinnerBinder.setOptions(qualityNames);
        // Key 1, the high entry, is preselected.
        spinnerBinder.setSelectedKey(1);
        spinnerBinder.setListener(new SpinnerBinder.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position, int key, String value) {
                // The chosen key is mapped to its token, which goes to the page's
                // videointerface_play; the auto-hide countdown is reset.
                String qName = qualityValues.get(key);
                LogUtils.logInfo("Robin onSpinnerClicked " + qName);
                webView4.loadUrl("javascript:_gardarelVRObj.panovideoObj.videointerface_play('" + qName + "')");
                tickCount = 0;
            }
        });
        spinnerBinder.bind(R.id.quality_spinner);
        qualitySpinner.setVisibility(View.VISIBLE);
    }

    void initWebSettings() {
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }
            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            // A seek is sent only when the drag ends, using the bar's whole-second progress, the
            // same unit as the max set in event index 3.
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                webView4.loadUrl("javascript:_gardarelVRObj.panovideoObj.seek(" + progress + ")");
                tickCount = 0;
            }
        });
    }

    @Event(R.id.preview_mode_icon)
    private void setPreviewMode(View view) {
        // The mode cycles 1 to 6: from 6 it resets to 0 and the increment makes it 1. Example: 3
        // becomes 4, and 6 becomes 1.
        if (previewMode == 6) {
            previewMode = 0;
        }
        previewMode++;
        updatePreviewMode();
    }

    /**
     * Each mode sets its icon and sends a page view type. Modes 1 to 6 send types 1, 5, 2, 6, 3
     * and 4.
     */
    void updatePreviewMode() {
        switch (previewMode) {
            case 1:
                previewModeIcon.setImageResource(R.mipmap.chanpin);
                toggleView(1);
                break;
            case 2:
                previewModeIcon.setImageResource(R.mipmap.fasong);
                toggleView(5);
                break;
            case 3:
                previewModeIcon.setImageResource(R.mipmap.gameLeft);
                toggleView(2);
                break;
            case 4:
                previewModeIcon.setImageResource(R.mipmap.sdk);
                toggleView(6);
                break;
            case 5:
                previewModeIcon.setImageResource(R.mipmap.lawLeft);
                toggleView(3);
                break;
            case 6:
                previewModeIcon.setImageResource(R.mipmap.yundong);
                toggleView(4);
                break;
        }
    }

    void showControlBar() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
        // addRule with ABOVE replaces the previous ABOVE anchor, so the bar always sits above
        // exactly one panel: the scene panel when visible, otherwise the video panel.
        if (scenePanel.getVisibility() == View.VISIBLE)
            params.addRule(RelativeLayout.ABOVE, R.id.scene_panel);
        else
            params.addRule(RelativeLayout.ABOVE, R.id.video_panel);
        controlBar.setLayoutParams(params);
        // Showing the bar restarts the five-tick auto-hide countdown in bufferPoller.
        tickCount = 0;
        controlBar.setVisibility(View.VISIBLE);
    }

    String appendObjectParams(String url) {
        // Appends with "&", so the URL must already have a query, as it does after onResponse adds
        // the app flag. Nothing is added without an object id or when obj_id is already present.
        if (objectId != null && !url.contains("obj_id")) {
            url += String.format("&def_sid=%s&obj_type=%s&obj_id=%s", defaultSceneId, objectType, objectId);
        }
        return url;
    }

    private void playVoice(BaseModel scene) {
        String url = scene.voiceurl;
        if (url == null || url.length() <= 0) {
            return;
        }
        voiceIcon.setVisibility(View.VISIBLE);
        voiceIcon.setBackgroundResource(R.mipmap.ic_voice_play);
        // The icon's tag holds the URL of the loaded voice track. The same URL resumes the
        // existing player instead of preparing it again.
        if (voiceIcon.getTag() != null && scene.voiceurl.equals(voiceIcon.getTag())) {
            if (voicePlayer != null && !voicePlayer.isPlaying()) {
                voicePlayer.start();
            }
            return;
        }
        voiceIcon.setTag(scene.voiceurl);
        try {
            // One player is reused; the stop and reset below return it to the idle state before
            // the new data source is set.
            if (voicePlayer == null) {
                voicePlayer = new MediaPlayer();
            }
            // The listener is replaced on every call, so it captures the newest scene. It starts
            // playback, pauses straight away when closeVoice is "1", and loops when voiceLoop is
            // 1.
            voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    voicePlayer.start();
                    if (scene.closeVoice != null && scene.closeVoice.equals("1")) {
                        voicePlayer.pause();
                        voiceIcon.setBackgroundResource(R.mipmap.ic_voice_pause);
                    }
                    if (scene.voiceLoop == 1) {
                        voicePlayer.setLooping(true);
                    }

                }
            });
            // prepareAsync returns at once; playback begins in onPrepared, so the icon shows the
            // playing state before any sound starts.
            voicePlayer.stop();
            voicePlayer.reset();
            voicePlayer.setDataSource(scene.voiceurl);
            voicePlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playMusic(BaseModel scene) {
        String url = scene.getBgmscurl();
        if (url == null || url.length() <= 0) {
            return;
        }
        musicIcon.setVisibility(View.VISIBLE);
        // closeMusic "1" means the track is loaded paused; the flag and the loop setting go to the
        // service together with the URL.
        boolean pause = scene.closeMusic != null && scene.closeMusic.equals("1");
        if (pause) {
            musicIcon.setBackgroundResource(R.mipmap.ic_music_pause);
        } else {
            musicIcon.setBackgroundResource(R.mipmap.ic_music_play);
        }
        // Requires musicService to be bound by now.
        musicService.play(scene.getBgmscurl(), pause, scene.musicLoop == 1);
    }

    // Replaces the first known placeholder in the url with the host from the "placeholder" section
    String resolveResourceUrl(String url) {
        // The URL is returned unchanged until event index 18 has filled the hosts. Example: a URL
        // containing %$resourcePublic% gets serverHosts.get(2), the third host read from the
        // placeholder block.
        if (serverHosts.size() == 0)
            return url;
        if (url.contains("%$myserver%")) {
            return url.replace("%$myserver%", serverHosts.get(0));
        }
        if (url.contains("%$resource720think%")) {
            return url.replace("%$resource720think%", serverHosts.get(1));
        }
        if (url.contains("%$resourcePublic%")) {
            return url.replace("%$resourcePublic%", serverHosts.get(2));
        }
        if (url.contains("%$resourceGardarel%")) {
            return url.replace("%$resourceGardarel%", serverHosts.get(3));
        }
        return url;
    }

    @Override public void onPause() {
        super.onPause();
        // Background music stops whenever the fragment leaves the foreground.
        if (musicService != null)
            musicService.pause();
    }

    @Override public void onResume() {
        super.onResume();
        // After the tour (needReload set), the page is reloaded from the click URL with the app
        // flag, without the object parameters.
        if (needReload) {
            needReload = false;
            String urlWithApp = project.getClick_url();
            if (urlWithApp.contains("?")) {
                urlWithApp += "&gardarelApp=1";
            } else {
                urlWithApp += "?gardarelApp=1";
            }
            webView4.loadUrl(urlWithApp);
        }
        // Music resumes only when its icon is visible, which playMusic sets for a scene with a
        // track.
        if (musicService != null && musicIcon.getVisibility() == View.VISIBLE)
            musicService.resume();
    }

    @Override public void onStop() {
        super.onStop();
        try {
            // The voice track is paused on stop but not released; onDestroy releases it.
            if (voicePlayer != null && voicePlayer.isPlaying()) {
                voicePlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ViewInject(R.id.scene_scroll_panel) private HorizontalScrollView sceneScroll;
    @ViewInject(R.id.sub_scene_container) private LinearLayout subSceneContainer;

    @ViewInject(R.id.group_container) private LinearLayout groupContainer;
    @ViewInject(R.id.group_scroll_panel) private HorizontalScrollView groupScroll;
    @ViewInject(R.id.scene_divider) private View sceneDivider;
    @ViewInject(R.id.scene_panel) private LinearLayout scenePanel;
    /**
     * Selected means the scene panel has been hidden by the user; ivSceneSwitchOnClick flips it
     * and event index 1 reads it.
     */
    @ViewInject(R.id.scene_toggle_icon) private ImageView sceneToggleIcon;
    @ViewInject(R.id.brief_text) private TextView briefText;
    @ViewInject(R.id.video_panel) private RelativeLayout videoPanel;
    @ViewInject(R.id.rl_comment_menu) private RelativeLayout commentPanel;

    @Event(value = R.id.s_y_s)
    private void ivShuoYiShuo(View view) {
        // All overlays are hidden first, then the page's addComment is called with 1.
        hideAllPanels();
        webView4.loadUrl("javascript:_gardarelVRObj__isApp.addComment(1)");
    }

    @Event(value = R.id.iv_back)
    private void ivBack(View view) {
        activity.onBackPressed();
    }

    @Event(value = R.id.iv_comment_switch)
    private void ivCommentSwitch(View view) {
        // Without a stored anchor the login screen opens instead.
        if (!AppPrefs.hasAnchor()) {
            presenter.startActivity(LoginActivity.class);
            return;
        }

        // The H5 login token is passed to the page's login-result callback before the comment
        // overlay is shown.
        String token = EncryptUtil.getH5LoginGardarelToken(activity);
        webView4.loadUrl("javascript:_gardarelVRObj__isApp.API_Auth_cbOnLoginResult('" + token + "')");
        commentPanel.setVisibility(View.VISIBLE);
    }

    @Event(value = R.id.iv_music)
    private void ivMusicOnClick(View view) {
        // Reads the service's player directly: a playing track is paused, and anything else,
        // including no player, is resumed. Requires the service to be bound.
        MediaPlayer player = musicService.player;
        if (player != null && player.isPlaying()) {
            musicService.pause();
            musicIcon.setBackgroundResource(R.mipmap.ic_music_pause);
        } else {
            musicService.resume();
            musicIcon.setBackgroundResource(R.mipmap.ic_music_play);
        }
    }

    @Event(value = R.id.iv_voice)
    private void ivVoiceOnClick(View view) {
        // Nothing happens before any voice track has been loaded.
        MediaPlayer player = voicePlayer;
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            voicePlayer.pause();
            voiceIcon.setBackgroundResource(R.mipmap.ic_voice_pause);
        } else {
            voicePlayer.start();
            voiceIcon.setBackgroundResource(R.mipmap.ic_voice_play);
        }
    }

    @Event(value = R.id.iv_vr)
    private void ivVrOnClick(View view) {
        // The page is reloaded in onResume when the user returns from the tour.
        needReload = true;
        presenter.startActivityWithParam(TourActivity.class, project.getId());
    }

    @ViewInject(R.id.react_fav) private ImageView praiseIcon;
    @ViewInject(R.id.react_fav_count) private TextView praiseCount;
    @ViewInject(R.id.more_project_container) private LinearLayout moreProjectContainer;
    @ViewInject(R.id.page_no_data_stub) private ViewStub materialStub;

    @ViewInject(R.id.anchor_avatar2) private ImageView anchorAvatarSmall;

    @ViewInject(R.id.loading_panel) private RelativeLayout loadingPanel;
    @ViewInject(R.id.share_count) private TextView shareCount;

    @Event(value = {R.id.btn_share})
    private void ivShareOnClick(View view) {
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setActivity(activity);
        dialog.setCancelable(true);

        // The share link takes the project id, the current scene id and the id from nextSceneId.
        // It requires currentScene to be non-null, so a project must be loaded and a sub-group
        // chosen.
        project.videoshare = String.format("https://www.vrhost.example/vrhost/VRHome/videoxy?pid=%s&sid=%s&tosid=%s",
                project.getId(), currentScene().getId(), nextSceneId());
        dialog.setModel(project);
        dialog.show();
    }

    /**
     * Tapping the comment overlay itself closes it.
     */
    @Event(value = {R.id.rl_comment_menu})
    private void rlCommentMenu(View view) {
        commentPanel.setVisibility(View.GONE);
    }

    @Event(value = R.id.iv_comment)
    private void ivComment(View view) {
        // This uses isAnchorValid, while ivCommentSwitch uses hasAnchor; without a valid anchor
        // the login screen opens.
        if (!AppPrefs.isAnchorValid()) {
            presenter.startActivity(LoginActivity.class);
            return;
        }
        commentPanel.setVisibility(View.GONE);
        CommentListDialog dialog = new CommentListDialog(activity);
        dialog.setModel(project);
        dialog.show();
    }
}
