package com.gardarel.vr.immerse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.vrmodel.LiveInfo;
import com.gardarel.vr.protocol.vrmodel.LiveListResponse;
import com.gardarel.vr.protocol.vrmodel.TourListResponse;
import com.gardarel.vr.protocol.vrmodel.VRHome;
import com.gardarel.vr.protocol.vrmodel.VRHomeResponse;
import com.gardarel.vr.protocol.vrmodel.VRTag;
import com.gardarel.vr.protocol.vrmodel.VRVideo;
import com.gardarel.vr.protocol.vrmodel.VideoListResponse;

import f.a.a.k;
import f.a.a.m.o;
import f.a.a.o.b_2;
import f.a.a.o.j_2;
import f.a.a.o.k.a_2;
import f.a.a.o.k.c_2;
import f.a.a.o.k.f_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the 360 screens. It builds the VR library that a subclass returns from initPresenter,
 * forwards the activity lifecycle to it, and runs the in-VR interface ("IMS"): gaze cursor, back
 * bar, toolbar with quality, volume and brightness panel, the "more" list, and the paging of the
 * VR home lists shared by all these screens.
 */
public abstract class MD360PlayerActivity extends ParentActivity {

    /** Depth at which IMS elements are shown; hidden ones are moved to HIDDEN. */
    private static final float SHOWN = -12f;
    private static final float HIDDEN = 1000f;
    /** Gaze dwell that turns a hover into a click, the length of the cursor's fill arc. */
    private static final long DWELL_MS = 950;
    private static final long FRAME_MS = 100;

    // region Paging state shared by the IMS screens
    /** Home categories; fetched once per process. */
    protected static List<VRHome> homeList;
    /** Selected category: 7, 8 or 9 for homeList 0, 1 or 2. */
    protected static int category = 7;
    /** Selected tag of that category. */
    protected static int tagIndex;
    /** Position of the opened item in its list; players use it modulo 3. */
    protected static int currentIndex;
    /** Page of three items in a player's "more" list. */
    protected static int currentVideoPage = 1;

    protected List<VRVideo> videoList;
    protected List<VRVideo> historyList = new ArrayList<>();
    protected boolean historyMode;
    /** Page of six items on the VR home. */
    protected int currentPage = 1;
    protected int totalPages = 1;
    // endregion

    // region Library and IMS
    protected k vrLibrary;
    protected ImsInteractiveView interactiveView;
    protected TextView titleText;
    protected TextView hintText;
    protected View backButton;
    /** The "ims_tb_show" button that opens the toolbar. */
    protected j_2 showBarView;
    /** Label with the name of the item under the gaze. */
    protected f_2 focusView;
    /** Camera yaw and pitch, refreshed every frame. */
    protected float yaw, pitch;
    /** Yaw at which the toolbar was opened; panels are placed there. */
    protected float depth;
    protected SeekBar volumeBar, brightnessBar;
    protected c_2 volumeView, brightnessView;
    /** A hotspot is under the gaze / its dwell has already fired. */
    protected boolean imsActive, focusTriggered;
    protected List<b_2> headerItems = new ArrayList<>();
    protected b_2 headerView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private j_2 backBar;
    private boolean vrShown;
    private final List<j_2> toolbarItems = new ArrayList<>();
    private final List<f_2> levelItems = new ArrayList<>();
    private final List<f_2> videoItems = new ArrayList<>();
    private j_2 pageLeft, pageRight;
    private f_2 pageLabel;
    private String hoverTag;
    private long hoverStart;
    // endregion

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            yaw = vrLibrary.f().n();
            pitch = vrLibrary.f().l();
            // The back bar and the toolbar button belong to glasses mode only.
            boolean vr = vrLibrary.b() == 102;
            if (vr != vrShown) {
                vrShown = vr;
                backBar.c.b(yaw).i(vr ? SHOWN : HIDDEN);
                showBarView.c.b(yaw).i(vr ? SHOWN : HIDDEN);
            }
            onVrReady();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    /**
     * Opens a content item: 130 is a VR video, 10001 a live, and any other type the web player
     * with the type as its second parameter.
     */
    public static void play(Context context, int objType, String id) {
        Intent intent;
        if (objType == 130) {
            intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra(ActivityNavigator.KEY_PARAM3, "2");
        } else if (objType == 10001) {
            intent = new Intent(context, LiveActivity.class);
            intent.putExtra(ActivityNavigator.KEY_PARAM3, "4");
        } else {
            intent = new Intent(context, PlayVRActivity.class);
            intent.putExtra(ActivityNavigator.KEY_PARAM2, "" + objType);
        }
        intent.putExtra(ActivityNavigator.KEY_PARAM1, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Builds the VR library on this screen's GL view; called from onCreate once the layout is set. */
    protected abstract Object initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindImsViews();
        vrLibrary = (k) initPresenter();
        // The gaze cursor shows in glasses mode only; screens that switch modes set it themselves.
        interactiveView.setState(vrLibrary.b() == 102 ? 1 : 2);
        vrLibrary.a(new k.i_2() {
            @Override
            public void a(final a_2 hotspot, f.a.a.m.n ray) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onGaze(hotspot);
                    }
                });
            }
        });
        backBar = addButton(label("返回", Color.WHITE, 80), "ims_back", 200, 80, 0f, -5.5f, HIDDEN);
        showBarView = addButton(label("工具栏", Color.WHITE, 80), "ims_tb_show", 200, 80, 0f, -4.2f, HIDDEN);
        busy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vrLibrary.c(this);
        handler.removeCallbacks(frameTask);
        handler.post(frameTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(frameTask);
        vrLibrary.b(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (vrLibrary != null) {
            vrLibrary.d();
        }
    }

    @Override
    public void onResponse(int code, Object result) {
        super.onResponse(code, result);
        if (result == null) {
            return;
        }
        if (code == 116) {
            homeList = ((VRHomeResponse) result).data;
            // The VR home builds its scene first and then loads the page itself.
            if (!isHome()) {
                loadPage();
            }
        } else if (code == 117) {
            VideoListResponse response = (VideoListResponse) result;
            showPage(response.data, response.totalPage);
        } else if (code == 118) {
            TourListResponse response = (TourListResponse) result;
            List<VRVideo> items = new ArrayList<>();
            if (response.data != null) {
                // A tour has no time, which is how openItem and the players tell it apart.
                for (Project project : response.data) {
                    items.add(new VRVideo(toInt(project.getId()), project.getName(), project.getThumburl(), null));
                }
            }
            showPage(items, response.totalPage);
        } else if (code == 119) {
            LiveListResponse response = (LiveListResponse) result;
            List<VRVideo> items = new ArrayList<>();
            if (response.data != null) {
                // A live carries its status as time: never null and never with ':'.
                for (LiveInfo live : response.data) {
                    items.add(new VRVideo(toInt(live.id), live.name, live.cover_url,
                            live.live_status != null ? live.live_status : ""));
                }
            }
            showPage(items, response.totalPage);
        }
    }

    // region Hooks
    /** The gaze entered a hotspot. */
    protected void onImsView(a_2 hotspot) {
    }

    /** The gaze stayed on a hotspot long enough to click it. */
    protected void handleImsEvent(a_2 hotspot) {
        String tag = hotspot.getTag();
        if ("ims_back".equals(tag)) {
            if (!backButton.performClick()) {
                onBackPressed();
            }
        } else if (hotspot.getTitle() != null && hotspot.getTitle().contains(",")) {
            openItem(tag);
        } else {
            onImsTag(tag);
        }
    }

    /** A click on a hotspot that is neither the back bar nor a list item. */
    protected void onImsTag(String tag) {
    }

    /** Called every frame while the screen is resumed. */
    protected void onVrReady() {
    }

    /** Whether the in-VR seek bar is shown (players override this). */
    public boolean isImsSeekBarShow() {
        return false;
    }
    // endregion

    public k getVRLibrary() {
        return vrLibrary;
    }

    /** The content URI this screen was opened with, if any. */
    protected Uri getSourceUri() {
        return getIntent() != null ? getIntent().getData() : null;
    }

    protected void busy() {
        showLoading(null);
    }

    protected void cancelBusy() {
        dismissLoading();
    }

    /** Ends a hover: hides the name label and stops the cursor's fill arc. */
    void initTitleBar() {
        imsActive = false;
        focusTriggered = false;
        if (focusView != null) {
            focusView.c.i(0f);
        }
        if (interactiveView.getState() != 2) {
            interactiveView.setState(4);
        }
    }

    /** Shows the name of the item whose title holds its position "x,y". */
    protected void addHotspot(String title, String name) {
        float[] xy = position(title);
        if (focusView == null) {
            TextView text = label(name, Color.WHITE, 60);
            text.setBackgroundColor(0x99000000);
            focusView = addView(text, "ims_focus", "ims_focus", 400, 60, xy[0], xy[1] - 1.6f, SHOWN + 0.1f);
        } else {
            focusView.a(TextView.class).setText(name);
            focusView.d();
        }
        focusView.c.f(xy[0]).g(xy[1] - 1.6f).b(isHome() ? 0f : depth).i(SHOWN + 0.1f);
        imsActive = true;
    }

    // region Scene elements
    protected f_2 addTextLabel(String tag, String text, int color, int width, int height, float x, float y) {
        return addView(label(text, color, height), tag, tag, width, height, x, y, SHOWN);
    }

    protected f_2 addLabel(String tag, String text, int width, int height, float x, float y) {
        return addTextLabel(tag, text, Color.WHITE, width, height, x, y);
    }

    protected f_2 addColorBlock(String tag, String color, int width, int height, float x, float y) {
        View block = new View(this);
        block.setBackgroundColor(Color.parseColor(color));
        return addView(block, tag, tag, width, height, x, y, SHOWN);
    }

    /** A paging button: normal, focused and disabled images. */
    protected j_2 addIconButton(String tag, int normalRes, int focusedRes, int disabledRes, float x, float y) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(this, disabledRes));
        states.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(this, focusedRes));
        states.addState(new int[]{}, ContextCompat.getDrawable(this, normalRes));
        ImageView icon = new ImageView(this);
        icon.setImageDrawable(states);
        return addButton(icon, tag, 100, 100, x, y, SHOWN);
    }

    /** A button with a normal and a selected image. */
    protected j_2 addSimpleButton(String tag, int normalRes, int selectedRes, float x, float y) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(this, selectedRes));
        states.addState(new int[]{}, ContextCompat.getDrawable(this, normalRes));
        ImageView icon = new ImageView(this);
        icon.setImageDrawable(states);
        return addButton(icon, tag, 100, 100, x, y, SHOWN);
    }

    /** A list item "video<index>"; its title is its position "x,y". */
    protected f_2 createVideoView(int index, float x, float y) {
        FrameLayout item = new FrameLayout(this);
        ImageView thumb = new ImageView(this);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView name = label("", Color.WHITE, 50);
        name.setBackgroundColor(0x99000000);
        item.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50, Gravity.BOTTOM));
        return addView(item, "video" + index, x + "," + y, 400, 260, x, y, SHOWN);
    }

    /** Fills a list item made by createVideoView and shows it. */
    protected void bindVideoThumb(final c_2 element, String title, String subtitle, String thumbUrl) {
        ViewGroup item = element.a(ViewGroup.class);
        final ImageView thumb = (ImageView) item.getChildAt(0);
        TextView name = (TextView) item.getChildAt(1);
        name.setText(subtitle == null ? title : title + "  " + subtitle);
        if (element.c.l() == HIDDEN) {
            element.c.i(SHOWN);
        }
        element.d();
        Glide.with(getApplicationContext()).asBitmap().load(thumbUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                thumb.setImageBitmap(resource);
                element.d();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                thumb.setImageDrawable(placeholder);
            }
        });
    }
    // endregion

    // region Toolbar and panels
    /** Opens the toolbar at depth; the play button shows whether the video plays. */
    protected void showToolbar(boolean playing) {
        if (toolbarItems.isEmpty()) {
            String[] tags = {"ims_last", "ims_tb_play", "ims_next", "ims_tb_setting", "ims_tb_more"};
            String[] names = {"上一个", "播放", "下一个", "设置", "更多"};
            for (int i = 0; i < tags.length; i++) {
                toolbarItems.add(addButton(label(names[i], Color.WHITE, 80), tags[i], 200, 80, -5f + 2.5f * i, -2.6f, HIDDEN));
            }
        }
        for (j_2 item : toolbarItems) {
            item.c.b(depth).i(SHOWN);
            item.a(false);
        }
        toolbarItems.get(1).a(playing);
    }

    protected void hideToolbar() {
        for (j_2 item : toolbarItems) {
            item.c.i(HIDDEN);
        }
    }

    /** Opens the panel with the quality levels ("ims_level<i>") and the volume and brightness bars. */
    protected void showVolumeControls(SparseArray<String> levels) {
        if (volumeView == null) {
            volumeBar = new SeekBar(this);
            volumeView = addView(volumeBar, "volbar", "volbar", 400, 50, -0.9f, 0.55f, HIDDEN);
            brightnessBar = new SeekBar(this);
            brightnessView = addView(brightnessBar, "brightbar", "brightbar", 400, 50, -0.9f, -1.0f, HIDDEN);
        }
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setProgress(maxVolume > 0 ? audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume : 0);
        float brightness = getWindow().getAttributes().screenBrightness;
        brightnessBar.setProgress(brightness < 0 ? 50 : (int) (brightness * 100));
        volumeView.c.b(depth).i(SHOWN);
        brightnessView.c.b(depth).i(SHOWN);
        volumeView.d();
        brightnessView.d();
        for (int i = 0; i < Math.max(levels.size(), levelItems.size()); i++) {
            if (i == levelItems.size()) {
                levelItems.add(addView(label("", Color.WHITE, 70), "ims_level" + i, "ims_level" + i, 200, 70, 3.5f, 1.2f - 0.9f * i, HIDDEN));
            }
            f_2 level = levelItems.get(i);
            if (i < levels.size()) {
                level.a(TextView.class).setText(levels.valueAt(i));
                level.a(TextView.class).setBackgroundColor(Color.TRANSPARENT);
                level.d();
                level.c.b(depth).i(SHOWN);
            } else {
                level.c.i(HIDDEN);
            }
        }
    }

    protected void hideVolumePanel() {
        if (volumeView != null) {
            volumeView.c.i(HIDDEN);
            brightnessView.c.i(HIDDEN);
        }
        for (f_2 level : levelItems) {
            level.c.i(HIDDEN);
        }
        j_2 setting = toolbarButton("ims_tb_setting");
        if (setting != null) setting.a(false);
    }

    /** Opens the "more" list: the current page of videoList with its paging buttons. */
    protected void buildPanels() {
        showVideoItems(3);
    }

    protected void hideMorePanel() {
        for (f_2 item : videoItems) {
            item.c.i(HIDDEN);
        }
        if (pageLabel != null) {
            pageLeft.c.i(HIDDEN);
            pageRight.c.i(HIDDEN);
            pageLabel.c.i(HIDDEN);
        }
        j_2 more = toolbarButton("ims_tb_more");
        if (more != null) more.a(false);
    }

    protected void hideBackBar() {
        backBar.c.i(HIDDEN);
    }
    // endregion

    // region Paging
    /** Requests the current page of the selected tag, or shows the history page. */
    protected void loadPage() {
        int size = isHome() ? 6 : 3;
        int page = isHome() ? currentPage : currentVideoPage;
        if (historyMode) {
            int from = Math.min((page - 1) * size, historyList.size());
            showPage(new ArrayList<>(historyList.subList(from, Math.min(from + size, historyList.size()))),
                    (historyList.size() + size - 1) / size);
            return;
        }
        if (homeList == null || homeList.isEmpty()) {
            return;
        }
        VRHome home = homeList.get(Math.max(0, Math.min(category - 7, homeList.size() - 1)));
        if (home.tags == null || home.tags.isEmpty()) {
            return;
        }
        VRTag tag = home.tags.get(Math.max(0, Math.min(tagIndex, home.tags.size() - 1)));
        if (home.obj_type == 10001) {
            presenter.getLiveListByTag(tag.id, page, size);
        } else if (home.obj_type == 130) {
            presenter.getPanoramaVideoInVR(tag.id, page, size);
        } else {
            presenter.getPanoramaTourInVR(tag.id, page, size);
        }
    }

    /** Updates the page label "page/total" and disables the paging buttons at the ends. */
    protected void updatePageIndicator() {
        if (pageLabel == null) {
            return;
        }
        int page = isHome() ? currentPage : currentVideoPage;
        pageLabel.a(TextView.class).setText(page + "/" + Math.max(1, totalPages));
        pageLabel.d();
        pageLeft.a(page <= 1);
        pageRight.a(page >= totalPages);
    }

    /** Opens the list item "video<index>" and records it in the VR history. */
    protected void openItem(String tag) {
        int index = toInt(tag.substring(5));
        if (videoList == null || index < 0 || index >= videoList.size()) {
            return;
        }
        VRVideo item = videoList.get(index);
        currentIndex = index;
        List<VRVideo> history = AppPrefs.getImsHistory();
        history.remove(item);
        history.add(0, item);
        AppPrefs.setImsHistory(history);
        historyList = history;
        String id = "" + item.id;
        if (item.time == null) {
            navigator.startActivityWithParam(TourActivity.class, id);
        } else if (item.time.contains(":")) {
            navigator.startActivityWith3Params(VideoPlayerActivity.class, id, null, "1");
        } else {
            navigator.startActivityWith3Params(LiveActivity.class, id, null, "3");
        }
        if (!isHome()) {
            finish();
        }
    }

    private void showPage(List<VRVideo> items, int pages) {
        videoList = items != null ? items : new ArrayList<VRVideo>();
        totalPages = Math.max(1, pages);
        if (isHome()) {
            // History replaces the category column by its title; headerItems come back on "back".
            if (headerView != null) {
                headerView.c.i(historyMode ? SHOWN : 0f);
                for (b_2 item : headerItems) {
                    item.c.i(historyMode ? 0f : SHOWN);
                }
            }
            showVideoItems(6);
        } else {
            j_2 more = toolbarButton("ims_tb_more");
            if (more != null && more.d()) {
                showVideoItems(3);
            }
        }
    }

    /** Fills slots video0..: six in two rows on the VR home, three in a row in a player. */
    private void showVideoItems(int slots) {
        boolean home = slots == 6;
        float yawAt = home ? 0f : depth;
        for (int i = 0; i < slots; i++) {
            float x = home ? -3f + 4.5f * (i % 3) : -4.5f + 4.5f * i;
            float y = home ? (i < 3 ? 1.9f : -1.4f) : 1.6f;
            if (i == videoItems.size()) {
                videoItems.add(createVideoView(i, x, y));
            }
            f_2 item = videoItems.get(i);
            item.c.b(yawAt);
            if (i < videoList.size()) {
                VRVideo video = videoList.get(i);
                bindVideoThumb(item, video.name, video.time, video.thumburl);
                item.c.i(SHOWN);
            } else {
                item.c.i(HIDDEN);
            }
        }
        if (pageLabel == null) {
            pageLeft = addButton(label("<", Color.WHITE, 100), "ims_video_left", 100, 100, 0f, 0f, HIDDEN);
            pageRight = addButton(label(">", Color.WHITE, 100), "ims_video_right", 100, 100, 0f, 0f, HIDDEN);
            pageLabel = addView(label("", Color.WHITE, 60), "ims_page", "ims_page", 200, 60, 0f, 0f, HIDDEN);
        }
        pageLeft.c.f(home ? -5.6f : -7.5f).g(home ? 0.25f : 1.6f).b(yawAt).i(SHOWN);
        pageRight.c.f(home ? 8.6f : 7.5f).g(home ? 0.25f : 1.6f).b(yawAt).i(SHOWN);
        pageLabel.c.f(home ? 1.5f : 0f).g(home ? -3.3f : 0f).b(yawAt).i(SHOWN);
        updatePageIndicator();
    }
    // endregion

    // region Helpers
    private boolean isHome() {
        return this instanceof ImmerseActivity;
    }

    private void onGaze(a_2 hotspot) {
        if (hotspot == null) {
            if (hoverTag != null) {
                hoverTag = null;
                initTitleBar();
            }
            return;
        }
        if (!hotspot.getTag().equals(hoverTag)) {
            hoverTag = hotspot.getTag();
            hoverStart = SystemClock.uptimeMillis();
            imsActive = true;
            focusTriggered = false;
            onImsView(hotspot);
        } else if (!focusTriggered && SystemClock.uptimeMillis() - hoverStart >= DWELL_MS) {
            focusTriggered = true;
            handleImsEvent(hotspot);
        }
    }

    /** Finds the IMS views in the layout; those it lacks are added over it. */
    private void bindImsViews() {
        interactiveView = (ImsInteractiveView) findViewById(R.id.interactiveView);
        titleText = (TextView) findViewById(R.id.titleText);
        hintText = (TextView) findViewById(R.id.hintText);
        backButton = findViewById(R.id.btn_back);
        if (interactiveView != null && titleText != null && hintText != null && backButton != null) {
            return;
        }
        FrameLayout overlay = new FrameLayout(this);
        if (interactiveView == null) {
            interactiveView = new ImsInteractiveView(this);
            overlay.addView(interactiveView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (titleText == null) {
            titleText = label("", Color.WHITE, 60);
            titleText.setVisibility(View.INVISIBLE);
            overlay.addView(titleText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        if (hintText == null) {
            hintText = label("", Color.WHITE, 50);
            hintText.setVisibility(View.INVISIBLE);
            overlay.addView(hintText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        if (backButton == null) {
            backButton = label("<", Color.WHITE, 120);
            backButton.setVisibility(View.INVISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            overlay.addView(backButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private TextView label(String text, int color, int heightPx) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightPx * 0.5f);
        return view;
    }

    /** Adds a view of width × height pixels (1/100 of that in world units) at x, y and depth z. */
    private f_2 addView(View view, String tag, String title, int width, int height, float x, float y, float z) {
        return (f_2) add(new f_2(builder(view, tag, title, width, height, x, y, z)));
    }

    private j_2 addButton(View view, String tag, int width, int height, float x, float y, float z) {
        return (j_2) add(new j_2(builder(view, tag, tag, width, height, x, y, z)));
    }

    private o builder(View view, String tag, String title, int width, int height, float x, float y, float z) {
        f.a.a.m.p.a_2 position = f.a.a.m.k.c();
        position.f(x).g(y).b(isHome() ? 0f : depth).i(z);
        o builder = o.a();
        builder.a(view, width, height);
        builder.a(width / 100f, height / 100f);
        builder.a(position);
        builder.b(tag);
        builder.a(title);
        return builder;
    }

    private b_2 add(b_2 plugin) {
        vrLibrary.a(plugin);
        return plugin;
    }

    private j_2 toolbarButton(String tag) {
        for (j_2 item : toolbarItems) {
            if (tag.equals(item.getTag())) return item;
        }
        return null;
    }

    /** The position "x,y" held in a list item's title; 0,0 when it holds none. */
    private static float[] position(String title) {
        float[] xy = new float[2];
        String[] parts = title != null ? title.split(",") : new String[0];
        try {
            if (parts.length == 2) {
                xy[0] = Float.parseFloat(parts[0].trim());
                xy[1] = Float.parseFloat(parts[1].trim());
            }
        } catch (NumberFormatException e) {
            xy[0] = xy[1] = 0f;
        }
        return xy;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
    // endregion
}
