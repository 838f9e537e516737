/*
 * Shows projects as a vertical paged list, one row per screen, where each row renders a six-face
 * preview through its own GL texture view and the app's music service plays the music of the
 * snapped row. onActivityCreated wires the list, snap helper, pull-to-refresh and first load.
 * loadNextPage picks loadFeed or loadByCategory from the forPage argument, and their observers
 * append rows and bind the music service. The shared position field, set by the snap helper,
 * drives updateMusicView and the row updates in onEvent. loading, hasMore, page and idBuilder hold
 * paging state, and both refresh paths reset them together before reloading.
 */
package com.gardarel.vr.fragment;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.apps.muzei.render.GLTextureView;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader2;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.activity.LocationDetailActivity;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.activity.TopicDetailActivity;
import com.gardarel.vr.app.App;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.callback.MainViewModel;
import com.gardarel.vr.databinding.LottieRefreshLayoutBinding;
import com.gardarel.vr.immerse.VideoPlayerActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.DoFocusResponse;
import com.gardarel.vr.protocol.business.DoPraiseResponse;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.render.RendererSet;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.service.MusicService;
import com.gardarel.vr.utils.CountFormatter;
import com.gardarel.vr.utils.LogUtils;
import com.gardarel.vr.widget.CommentListDialog;
import com.gardarel.vr.widget.ShareDialog;

import f.a.a.k;
import f.a.a.q.b_2.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.x;

public class ProjectListFragment extends me.jingbin.bymvvm.base.a_2<MainViewModel, LottieRefreshLayoutBinding> {
    /**
     * Owns the project list that position, the load callbacks, onEvent and the prefetch flagging
     * all index into.
     */
    private ProjectAdapter adapter;
    /**
     * Index of the snapped row, written by both snap helper overrides; findTargetSnapPosition can
     * return RecyclerView.NO_POSITION (-1), which is why readers bounds-check it.
     */
    int position;
    /**
     * Created per activity creation; it makes one renderer per row holder and is paused, resumed
     * and released with the fragment lifecycle.
     */
    private RendererSet previewHelper;
    /**
     * Null until onServiceConnected runs and again after a disconnect, so every music call checks
     * it first.
     */
    private MusicService musicService;
    /**
     * Holds the bindService result, so onDestroy unbinds only a binding that actually succeeded.
     */
    private boolean musicBound;
    /**
     * Copied from the snapped row's music_url on each updateMusicView call; playMusic does nothing
     * while it is empty.
     */
    private String musicUrl;
    /**
     * Starts true and is changed only by event type 47; it gates play in updateMusicView and the
     * resume in onStart, not pause.
     */
    private boolean autoPlay = true;
    /**
     * On connect, takes the service from its LocalBinder and at once syncs playback to whichever
     * row is snapped at that moment.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicService = ((MusicService.LocalBinder) service).getService();
            updateMusicView();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };
    /**
     * Makes the load in b() run at most once per fragment instance.
     */
    private boolean firstLoad = true;

    /**
     * forPage chooses the loader in loadNextPage (1 feed, 2 category); cid is stored only when
     * non-null and is read only by category pages.
     */
    public static ProjectListFragment newInstance(int forPage, String cid) {
        ProjectListFragment fragment = new ProjectListFragment();
        Bundle args = new Bundle();
        args.putInt("forPage", forPage);
        if (cid != null) {
            args.putString("cid", cid);
        }
        fragment.setArguments(args);
        return fragment;
    }

    private boolean prepared;
    /**
     * Set before each request and cleared when a non-empty page arrives or a refresh resets it;
     * blocks duplicate requests from snaps and refreshes.
     */
    public boolean loading = false;
    /**
     * Becomes false on an empty response or, for categories, a total below 20; only the two
     * refresh paths set it back to true.
     */
    private boolean hasMore = true;
    private Integer page = 1;
    private Integer pageType;


    private String categoryId;
    /**
     * Comma-terminated ids of every feed row loaded so far, e.g. "a,b,c,", passed to each feed
     * request and emptied on refresh.
     */
    StringBuilder idBuilder = new StringBuilder();
    /**
     * Updated on every scroll and read by the snap helper to decide when to prefetch.
     */
    private int lastVisiblePosition;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getInt("forPage");
            if (getArguments().containsKey("cid")) {
                categoryId = getArguments().getString("cid");
            }
        }
        previewHelper = new RendererSet(i);
        adapter = new ProjectAdapter();
        b.setViewModel(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(i);
        b.recyclerView.setLayoutManager(layoutManager);
        // Without an item animator, notifyItemChanged redraws the row in place instead of
        // cross-fading, which matters for counter and icon updates on a full-screen row.
        b.recyclerView.setItemAnimator(null);
        b.recyclerView.setNestedScrollingEnabled(false);
        b.recyclerView.setAdapter(adapter);
        b.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        // Snaps exactly one row per fling, so each row fills the screen and position names the
        // single visible row.
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager manager, int velocityX, int velocityY) {
                // Recorded before updateMusicView so the music switches to the row being flung to,
                // before the scroll settles.
                position = super.findTargetSnapPosition(manager, velocityX, velocityY);
                updateMusicView();
                // Prefetch when the last visible row is within four of the end, e.g. 20 items and
                // lastVisiblePosition 16. The row at count-4, if any, is flagged isBuilding, which hides
                // its play icon. The load callback clears the flag at the same index, which still
                // matches because items are appended only inside that callback.
                if (!loading && hasMore && lastVisiblePosition + 4 >= layoutManager.getItemCount()) {
                    ProjectListFragment.this.c(null);
                    // The size check keeps count-4 from going negative when fewer than four rows
                    // are loaded.
                    if (layoutManager.getItemCount() >= 4) {
                        adapter.getItems().get(layoutManager.getItemCount() - 4).isBuilding = true;
                        adapter.notifyItemChanged(layoutManager.getItemCount() - 4);
                    }
                    loadNextPage();
                }
                return position;
            }

            @Override
            public View findSnapView(RecyclerView.LayoutManager manager) {
                // The view's tag is the adapter position stored by onBindViewHolder, so position
                // matches the row actually settled on.
                View view = super.findSnapView(manager);
                if (view != null) {
                    //记录滑动后最新完整显示的ViewHolder对应的位置
                    position = (int) ((View) view).getTag();
                }
                return view;
            }
        };
        snapHelper.attachToRecyclerView(b.recyclerView);
        // Items are cleared and loading/hasMore reset before loadNextPage, since otherwise its
        // early returns would skip the reload and only stop the spinner.
        b.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((MainViewModel) a).setPage(1);
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                loading = false;
                hasMore = true;
                page = 1;
                idBuilder.delete(0, idBuilder.length());
                loadNextPage();
            }
        });
        // First page is requested as soon as the views exist; the same c(null)-then-loadNextPage
        // pair is used by b() and the prefetch.
        c(null);
        loadNextPage();
        // animationOne is visible only while it runs: the listener shows it on start and hides it
        // on end or cancel, and the touch listener moves it to the tap point.
        b.animationOne.setSpeed(2f);
        b.animationOne.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                b.animationOne.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                b.animationOne.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                b.animationOne.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // The two-argument overloads are default methods from API 26; overriding them too
            // keeps visibility right whichever variant the framework invokes.
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                b.animationOne.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                b.animationOne.setVisibility(View.INVISIBLE);
            }
        });
        // Subscribed once per activity creation, after the list and adapter exist, since the
        // handler clears and reloads the adapter.
        registerRefreshEvent();
    }

    private void registerRefreshEvent() {
        // Event 52 repeats the pull-to-refresh reset, and also stops the spinner itself.
        a(me.jingbin.bymvvm.d.a_2.a().a(52, Integer.class)
                .subscribe(new io.reactivex.functions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        ((MainViewModel) a).setPage(1);
                        adapter.getItems().clear();
                        adapter.notifyDataSetChanged();
                        loading = false;
                        hasMore = true;
                        page = 1;
                        idBuilder.delete(0, idBuilder.length());
                        loadNextPage();
                        // Unlike the pull-to-refresh path, this reset is not started by the
                        // refresh layout, so the spinner is stopped here explicitly.
                        b.refreshLayout.setRefreshing(false);
                    }
                }));
    }

    @Override
    public void onEvent(EventMessage event) {
        // Type 19 applies a share, comment or praise (the tag) made elsewhere to the row in view,
        // only when its id equals the payload. For praise, index 0 adds a like and 1 removes one.
        if (event.getType() == 19 && position >= 0 && position < adapter.getItems().size()) {
            Project model = adapter.getItems().get(position);
            // Only the snapped row is compared, so an event for another row is dropped, e.g. a
            // comment on row 3 while row 5 is snapped changes nothing.
            if (model.getId().equals(event.getPayload())) {
                if ("share".equals(event.getTag())) {
                    model.setShare_count(model.getShare_count() + 1);
                }
                if ("comment".equals(event.getTag())) {
                    model.setComment_count(model.getComment_count() + 1);
                }
                if ("praise".equals(event.getTag())) {
                    if (event.getIndex() == 0) {
                        model.setPraise(1);
                        model.setPraise_count(model.getPraise_count() + 1);
                    } else if (event.getIndex() == 1) {
                        model.setPraise(0);
                        model.setPraise_count(model.getPraise_count() - 1);
                    }
                }
                // Rebinding runs bindViews, which redraws all counters through CountFormatter and
                // the praise icon from the new praise value.
                adapter.notifyItemChanged(position);
            }
        } else if (event.getType() == 47) {
            // The payload must be a Boolean; any other type throws ClassCastException here.
            autoPlay = (Boolean) event.getPayload();
            if (autoPlay) {
                playMusic();
            } else {
                pauseMusic();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previewHelper.release();
        if (musicBound) {
            App.getInstance().getApplicationContext().unbindService(musicConnection);
            musicBound = false;
            musicService = null;
        }
    }

    /**
     * Flips the service's paused flag, then updateMusicView applies it: paused calls pause(),
     * unpaused plays the current url when autoPlay is true.
     */
    public void toggleMusic() {
        if (musicService != null) {
            musicService.paused ^= true;
            updateMusicView();
        }
    }

    void pauseMusic() {
        if (musicService != null) {
            musicService.pause();
        }
    }

    /**
     * Does nothing until the service is bound and a url has been recorded; the actual play call
     * happens inside updateMusicView.
     */
    void playMusic() {
        if (musicService == null) return;
        if (!TextUtils.isEmpty(musicUrl)) {
            updateMusicView();
        }
    }

    /**
     * Reads the snapped row's url, drives the service, then sets the two music animations, e.g. a
     * url "" or "0" hides both, while a real url with an unpaused service runs both.
     */
    void updateMusicView() {
        int size = adapter.getItems().size();
        // Before the first page arrives there is no row to read, even for position 0.
        if (size < 1) return;
        if (position >= 0 && position < size) {
            musicUrl = adapter.getItems().get(position).music_url;
            if (musicService != null) {
                if (musicService.paused) {
                    musicService.pause();
                } else {
                    if (autoPlay) {
                        musicService.play(musicUrl);
                    }
                }
            }
            // A url that is empty or the literal "0" counts as no music for the animations.
            if (!TextUtils.isEmpty(musicUrl) && !musicUrl.equals("0")) {
                if (musicService != null) {
                    if (!musicService.paused) {
                        if (!b.animationTwo.isAnimating()) {
                            b.animationTwo.playAnimation();
                        }
                        if (!b.animationThree.isAnimating()) {
                            b.animationThree.playAnimation();
                        }
                        b.animationThree.setVisibility(View.VISIBLE);
                    } else {
                        if (b.animationTwo.isAnimating()) {
                            b.animationTwo.pauseAnimation();
                        }
                        if (b.animationThree.isAnimating()) {
                            b.animationThree.pauseAnimation();
                        }
                        b.animationThree.setVisibility(View.INVISIBLE);
                    }
                }
                // animationTwo stays visible for any row with music, even while paused or before
                // the service binds; animationThree shows only while playing.
                b.animationTwo.setVisibility(View.VISIBLE);
            } else {
                if (b.animationTwo.isAnimating()) {
                    b.animationTwo.pauseAnimation();
                }
                if (b.animationThree.isAnimating()) {
                    b.animationThree.pauseAnimation();
                }
                b.animationTwo.setVisibility(View.INVISIBLE);
                b.animationThree.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Both early exits stop the refresh spinner, so a pull during an in-flight load or after the
     * last page does not spin forever.
     */
    public void loadNextPage() {
        if (loading) {
            b.refreshLayout.setRefreshing(false);
            return;
        }
        if (!hasMore) {
            b.refreshLayout.setRefreshing(false);
            return;
        }
        // Set before dispatch so a second snap that fires before the response cannot start another
        // request.
        loading = true;
        if (pageType == 1) {
            loadFeed();
        } else if (pageType == 2) {
            loadByCategory(categoryId);
        }
    }

    /**
     * Called after every page that arrives; once bound it only resyncs the music view.
     */
    private void bindMusicService() {
        if (musicService != null) {
            updateMusicView();
            return;
        }
        Intent intent = new Intent(App.getInstance().getApplicationContext(), MusicService.class);
        App.getInstance().getApplicationContext().startService(intent);
        // Binding goes through the application context, so it is not tied to the hosting activity,
        // and startService first keeps the service running as a started service as well.
        musicBound = App.getInstance().getApplicationContext().bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    private void loadByCategory(String category) {
        ((MainViewModel) a).loadProjectsByCategory(category).observe(getViewLifecycleOwner(), projectsResponse -> {
            if (projectsResponse != null && projectsResponse.getData() != null && projectsResponse.getData().size() > 0) {
                loading = false;
                b.refreshLayout.setRefreshing(false);
                // A total below 20 ends paging; otherwise the view model's page is advanced, e.g.
                // total 20 on page 1 makes the next request page 2, while total 7 stops further
                // loads.
                if (projectsResponse.total < 20) {
                    hasMore = false;
                } else {
                    ((MainViewModel) a).setPage(((MainViewModel) a).getPage() + 1);
                }
                // Clears the isBuilding flag at count-4 before appending, the same index the snap
                // helper set, and redraws rows count-5 to count-3, e.g. 20 rows clears index 16
                // and redraws 15, 16 and 17.
                if (adapter.getItemCount() > 9) {
                    adapter.getItems().get(adapter.getItemCount() - 4).isBuilding = false;
                    adapter.notifyItemRangeChanged(adapter.getItemCount() - 5, 3);
                }
                adapter.addItems(projectsResponse.getData());
                // Inserted range starts at the old count, e.g. 20 rows plus 10 new gives start 20
                // and length 10.
                adapter.notifyItemRangeInserted(adapter.getItemCount() - projectsResponse.getData().size(), projectsResponse.getData().size());
                // Bound only after rows exist, so the connection callback's updateMusicView has a
                // row to read.
                bindMusicService();
                g();
                a();
            } else {
                hasMore = false;
                // h() is called only when the very first page comes back empty; a later empty page
                // just ends paging.
                if (((MainViewModel) a).getPage() == 1) {
                    h();
                }
            }
        });
    }

    /**
     * Same flow as loadByCategory, but it sends the ids loaded so far instead of a page number,
     * and paging ends only on an empty response.
     */
    private void loadFeed() {
        ((MainViewModel) a).loadProjectsByTag(idBuilder.toString()).observe(getViewLifecycleOwner(), projectsResponse -> {
            if (projectsResponse != null && projectsResponse.getData() != null && projectsResponse.getData().size() > 0) {
                loading = false;
                b.refreshLayout.setRefreshing(false);
                for (int i = 0; i < projectsResponse.getData().size(); i++) {
                    Project model = projectsResponse.getData().get(i);
                    // Ids are appended before the rows are added, so the next feed request already
                    // carries this page's ids.
                    idBuilder.append(model.getId() + ",");
                }
                if (adapter.getItemCount() > 9) {
                    adapter.getItems().get(adapter.getItemCount() - 4).isBuilding = false;
                    adapter.notifyItemRangeChanged(adapter.getItemCount() - 5, 3);
                }
                adapter.addItems(projectsResponse.getData());
                adapter.notifyItemRangeInserted(adapter.getItemCount() - projectsResponse.getData().size(), projectsResponse.getData().size());
                bindMusicService();
                g();
                a();
            } else {
                hasMore = false;
                if (adapter.getItemCount() == 0) {
                    // Only when the list is still empty; the text passed to b depends on whether
                    // ParentApplication reports a camera connection.
                    b(ParentApplication.app.isCameraConn() ? "已连接相机，互联网连接暂时断开" : "");
                }
            }
        });
    }

    @Override
    public int f() {
        return R.layout.lottie_refresh_layout;
    }

    @Override
    protected void b() {
        if (prepared && c) {
            if (firstLoad) {
                c(null);
                loadNextPage();
                firstLoad = false;
            }
        }
    }

    @Override
    protected void d() {
        loadFeed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            playMusic();
        } else {
            pauseMusic();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (autoPlay && getUserVisibleHint()) {
            playMusic();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        previewHelper.pause();
        if (b.animationOne.isAnimating()) {
            b.animationOne.pauseAnimation();
            b.animationOne.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        previewHelper.resume();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (b.animationOne.isAnimating()) {
            b.animationOne.cancelAnimation();
        }
        pauseMusic();
    }


    /**
     * attachToRoot is false because RecyclerView attaches item views itself.
     */
    private static View inflateView(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return layoutInflater.inflate(viewType, parent, false);
    }

    /**
     * Inflates the given layout for the holder; bind receives the project for the holder's current
     * position.
     */
    private abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(ViewGroup parent, int viewType) {
            super(inflateView(parent, viewType));
        }

        public abstract void bind(Project model);

    }

    /**
     * Binds one project row: texts, icons, click and double-tap handlers, plus a GL preview whose
     * renderer calls a(program, index) for each face and gets bitmaps from previewBitmaps or, once
     * loaded, cubeBitmaps.
     */
    private class ProjectViewHolder extends BaseViewHolder implements k.g_2 {

        private LinearLayout layoutContainer;
        private LinearLayout touchArea;
        private TextView sceneCountView;
        private LinearLayout praiseAnimView;
        private TextView praiseCountView;
        private LinearLayout pauseAnimView;
        private TextView commentCountView;
        private LinearLayout playAnimView;
        private TextView shareCountView;
        private TextView nameView;
        private LinearLayout locationLayout;
        private TextView locationView;
        private LinearLayout tagLayout1;
        private TextView tagView1;
        private LinearLayout tagLayout2;
        private TextView tagView2;
        private LinearLayout tagLayout3;
        private TextView tagView3;
        private TextView briefView;
        private ImageView praiseIcon;
        private ImageView focusIcon;
        private ImageView playIcon;
        private ImageView avatarView;

        private Project project;
        /**
         * Six slices cut from the single preview image; replaced whole by loadPreviewTask, and
         * recycled and cleared when the view detaches or is recycled.
         */
        private List<Bitmap> previewBitmaps = new ArrayList<>();
        /**
         * Six separate face images; once non-empty they take precedence over the preview slices in
         * a().
         */
        private List<Bitmap> cubeBitmaps = new ArrayList<>();

        private k glRenderer;

        /**
         * Runs on every bind, but the texture view and renderer are created only once per holder
         * and are reused for later rows.
         */
        private void initGlPreview() {
            if (glRenderer == null) {
                layoutContainer.removeAllViews();
                GLTextureView glSurfaceView = new GLTextureView(layoutContainer.getContext());
                layoutContainer.addView(glSurfaceView);
                glRenderer = previewHelper.createRenderer(this, glSurfaceView);
            }
        }

        /**
         * Runs at the end of loadPreviewTask. Without cube images it just clears the selected
         * latch; otherwise it loads faces in B, F, U, D, L, R order into slots 0 to 5.
         */
        private void loadCubeBitmaps() {
            LogUtils.d("Thread initBigBitmapList end " + cubeBitmaps.size());
            if (project.getImages() == null || project.getImages().getCube() == null) {
                project.setSelected(false);
                return;
            }
            if (glRenderer == null) return;
            List paths = Arrays.asList(project.getImages().getCube().getB(), project.getImages().getCube().getF(), project.getImages().getCube().getU(),
                    project.getImages().getCube().getD(), project.getImages().getCube().getL(), project.getImages().getCube().getR());
            // Glide's blocking get() may not run on the main thread, so this is reached only from
            // loadPreviewTask.
            try {
                List<Bitmap> tempBitmaps = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    Bitmap bitmap = com.bumptech.glide.Glide.with(getContext())
                            .asBitmap()
                            .load((String) paths.get(i))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    tempBitmaps.add(bitmap);
                }
                // Assigned only after all six faces load, so a failure partway leaves the previous
                // list and never draws a partial set.
                cubeBitmaps = tempBitmaps;
            } catch (Exception e) {
                e.printStackTrace();
            }
            glRenderer.c();
            // Cleared after the loads so loadPreviewBitmaps can start again once the bitmap lists
            // are emptied.
            project.setSelected(false);
        }

        /**
         * Cuts a vertical strip into six equal slices, e.g. height 600 gives 100-pixel slices at y
         * 0, 100, 200, 300, 400 and the last anchored at 500; with height 605 the last starts at
         * 505, so rows 500 to 504 go unused.
         */
        Runnable loadPreviewTask = new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.d("Thread initPreviewBitmapList end " + previewBitmaps.size());
                    Bitmap fullBitmap = com.bumptech.glide.Glide.with(getContext())
                            .asBitmap()
                            .load(project.getImages().getPreview())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

                    int width = fullBitmap.getWidth();
                    int height = fullBitmap.getHeight();
                    int segmentHeight = height / 6;//切成六片
                    Bitmap f1 = Bitmap.createBitmap(fullBitmap, 0, 0, width, segmentHeight);
                    Bitmap f2 = Bitmap.createBitmap(fullBitmap, 0, segmentHeight, width, segmentHeight);
                    Bitmap f3 = Bitmap.createBitmap(fullBitmap, 0, segmentHeight * 2, width, segmentHeight);
                    Bitmap f4 = Bitmap.createBitmap(fullBitmap, 0, segmentHeight * 3, width, segmentHeight);
                    Bitmap f5 = Bitmap.createBitmap(fullBitmap, 0, segmentHeight * 4, width, segmentHeight);
                    Bitmap f6 = Bitmap.createBitmap(fullBitmap, 0, height - segmentHeight, width, segmentHeight);
                    // Slot order puts strip slices 4, 2, 5, 6, 1, 3 into slots 0 to 5; a() reads
                    // this list with the same slot mapping it uses for cubeBitmaps, whose slots
                    // hold B, F, U, D, L, R.
                    previewBitmaps = new ArrayList<>(Arrays.asList(f4, f2, f5, f6, f1, f3));
                    glRenderer.c();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadCubeBitmaps();
            }
        };

        /**
         * The project's selected flag latches while a load runs, so repeated draw callbacks with
         * an empty list queue no more tasks; removeCallbacks drops any pending copy before
         * running.
         */
        private void loadPreviewBitmaps() {
            if (project.getSelected()) {
                return;
            }
            project.setSelected(true);
            x.task().removeCallbacks(loadPreviewTask);
            x.task().run(loadPreviewTask);
        }

        /**
         * Looks up the views again on every bind, then fills them from project; the if/else pairs
         * exist because holders are reused and must overwrite the previous row's state.
         */
        private void bindViews() {
            layoutContainer = itemView.findViewById(R.id.layout_container);

            touchArea = itemView.findViewById(R.id.touch_area);

            sceneCountView = itemView.findViewById(R.id.scene_count);

            praiseCountView = itemView.findViewById(R.id.praise_count);
            commentCountView = itemView.findViewById(R.id.comment_count);
            shareCountView = itemView.findViewById(R.id.share_count);
            nameView = itemView.findViewById(R.id.name);
            locationLayout = itemView.findViewById(R.id.location_layout);
            locationView = itemView.findViewById(R.id.location);
            tagLayout1 = itemView.findViewById(R.id.tag_view1);
            tagView1 = itemView.findViewById(R.id.tag1);
            tagLayout2 = itemView.findViewById(R.id.tag_view2);
            tagView2 = itemView.findViewById(R.id.tag2);
            tagLayout3 = itemView.findViewById(R.id.tag_view3);
            tagView3 = itemView.findViewById(R.id.tag3);
            briefView = itemView.findViewById(R.id.brief);
            praiseIcon = itemView.findViewById(R.id.praise_icon);
            focusIcon = itemView.findViewById(R.id.focus_icon);
            playIcon = itemView.findViewById(R.id.play_icon);
            avatarView = itemView.findViewById(R.id.avatar);
            praiseAnimView = itemView.findViewById(R.id.praise_anim);
            playAnimView = itemView.findViewById(R.id.play_anim);
            pauseAnimView = itemView.findViewById(R.id.pause_anim);

            initGlPreview();

            // The leading space separates the number from the compound drawable set on this view
            // below.
            sceneCountView.setText(" " + CountFormatter.format(project.getScene_count()));
            praiseCountView.setText(CountFormatter.format(project.getPraise_count()));
            commentCountView.setText(CountFormatter.format(project.getComment_count()));
            shareCountView.setText(CountFormatter.format(project.getShare_count()));

            nameView.setText(project.getName() + "  ");
            if (project.getLocation() != null && project.getLocation().length() > 0) {
                locationLayout.setVisibility(View.VISIBLE);
                locationView.setText(project.getLocation());
            } else {
                locationLayout.setVisibility(View.GONE);
            }

            // Shows one layout per tag, e.g. two tags show layouts 1 and 2 and hide 3.
            if (project.getTagList() != null && project.getTagList().size() > 0) {
                if (project.getTagList().size() >= 1) {
                    tagLayout1.setVisibility(View.VISIBLE);
                    tagView1.setText(project.getTagList().get(0).getContent());
                    tagLayout2.setVisibility(View.GONE);
                    tagLayout3.setVisibility(View.GONE);
                }
                if (project.getTagList().size() >= 2) {
                    tagLayout2.setVisibility(View.VISIBLE);
                    tagView2.setText(project.getTagList().get(1).getContent());
                    tagLayout3.setVisibility(View.GONE);
                }
                if (project.getTagList().size() == 3) {
                    tagLayout3.setVisibility(View.VISIBLE);
                    tagView3.setText(project.getTagList().get(2).getContent());
                }
            } else {
                tagLayout1.setVisibility(View.GONE);
                tagLayout2.setVisibility(View.GONE);
                tagLayout3.setVisibility(View.GONE);
            }

            briefView.setText(project.getBrief());

            // obj_type 21004 and 22001 get a badge right of the name; other types clear it, so a
            // reused holder doesn't keep a previous row's badge.
            if (project.getObj_type() == 21004) {
                Drawable drawableRight = nameView.getResources().getDrawable(R.drawable.bee);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                nameView.setCompoundDrawables(null, null, drawableRight, null);
            } else if (project.getObj_type() == 22001) {
                Drawable drawableRight = nameView.getResources().getDrawable(R.drawable.bird);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                nameView.setCompoundDrawables(null, null, drawableRight, null);
            } else {
                nameView.setCompoundDrawables(null, null, null, null);
            }

            // Praise and focus values other than 0 or 1 leave the icon from the previous binding.
            if (project.getPraise() == 0) {
                praiseIcon.setBackgroundResource(R.drawable.vr_icon_no_ping);
            } else if (project.getPraise() == 1) {
                praiseIcon.setBackgroundResource(R.drawable.vr_icon_ping);
            }

            if (project.getFocus() == 0) {
                focusIcon.setBackgroundResource(R.drawable.vr_icon_guanzhu);
            } else if (project.getFocus() == 1) {
                focusIcon.setBackgroundResource(R.drawable.vr_icon_guanzhu1);
            }

            // obj_type 130 shows the start_white icon and pic_icon count badge, the same type
            // onPlayClick sends to VideoPlayerActivity.
            if (project.getObj_type() == 130) {
                playIcon.setBackgroundResource(R.drawable.start_white);
                Drawable drawable = sceneCountView.getResources().getDrawable(R.drawable.pic_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                sceneCountView.setCompoundDrawables(drawable, null, null, null);
            } else {
                playIcon.setBackgroundResource(R.drawable.play_video_white);
                Drawable drawable = sceneCountView.getResources().getDrawable(R.drawable.play_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                sceneCountView.setCompoundDrawables(drawable, null, null, null);
            }

            // The prefetch sets isBuilding on the row four from the end, and the load callback
            // clears it.
            if (project.isBuilding) {
                playIcon.setVisibility(View.GONE);
            } else {
                playIcon.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind but read the holder's project field, so they
            // act on the row bound last.
            ImageLoader2.loadCircleImage(avatarView.getContext(), avatarView, project.headimgurl, R.drawable.ic_account_circle_black_24dp);
            avatarView.setOnClickListener(clickListener);
            praiseAnimView.setOnClickListener(clickListener);
            playAnimView.setOnClickListener(clickListener);
            pauseAnimView.setOnClickListener(clickListener);
            playIcon.setOnClickListener(clickListener);
            locationLayout.setOnClickListener(clickListener);
            tagLayout1.setOnClickListener(clickListener);
            tagLayout2.setOnClickListener(clickListener);
            tagLayout3.setOnClickListener(clickListener);
            focusIcon.setOnClickListener(clickListener);
            touchArea.setOnTouchListener(touchListener);
        }

        public ProjectViewHolder(ViewGroup parent) {
            super(parent, R.layout.project_item);
        }

        /**
         * Called when the adapter recycles the holder, alongside recycleBitmaps.
         */
        public void releasePreview() {
            if (glRenderer != null)
                glRenderer.c();
        }


        public List<Bitmap> getPreviewBitmaps() {

            return previewBitmaps;
        }

        public List<Bitmap> getCubeBitmaps() {
            return cubeBitmaps;
        }

        /**
         * Dropping shareDialog makes a reused holder build a fresh dialog for the new project on
         * its next share tap.
         */
        @Override
        public void bind(Project model) {
            project = model;
            shareDialog = null;
            bindViews();

        }

        /**
         * Double-tap state: a tap count, the last anchor point, and a reset task that clears both
         * after 300 ms.
         */
        private int touchCount = 0;
        private float downX = 0;
        private float downY = 0;

        final Runnable resetTouchTask = new Runnable() {
            @Override
            public void run() {
                touchCount = 0;
                downX = 0;
                downY = 0;
            }
        };

        /**
         * Handles ACTION_DOWN only. A tap more than 100 px from the anchor becomes the new anchor
         * and arms the 300 ms reset; a second tap within 100 px before the reset counts as a
         * double tap. It always returns false, so touches are never consumed.
         */
        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                float eventX = event.getX();
                float eventY = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (touchCount == 0) touchCount++;
                        if ((Math.abs(downX - eventX) > 100) || Math.abs(downY - eventY) > 100) {
                            downX = eventX;
                            downY = eventY;
                            x.task().postDelayed(resetTouchTask, 300);
                            break;
                        }

                        if (touchCount >= 1) {
                            // A double tap resets state and cancels the pending reset before
                            // acting, so a third tap starts a new sequence.
                            touchCount = 0;
                            downX = 0;
                            downY = 0;
                            x.task().removeCallbacks(resetTouchTask);

                            if (project.getPraise() == 0) {//如果至少单击了一次未点赞，点击变为点赞状态
                                onPraiseClick();
                            }

                            // The animation plays even when the row is already praised; only the
                            // praise request depends on the state.
                            if (!ProjectListFragment.this.b.animationOne.isAnimating()) {
                                ProjectListFragment.this.b.animationOne.playAnimation();
                            }

                            FrameLayout.LayoutParams params =
                                    (FrameLayout.LayoutParams) ProjectListFragment.this.b.animationOne.getLayoutParams();
                            // Centers the animation on the tap, e.g. width 200 and tap x 500 gives
                            // leftMargin 400.
                            params.leftMargin = (int) (eventX - params.width / 2);
                            params.topMargin = (int) (eventY - params.height / 2);
                            ProjectListFragment.this.b.animationOne.setLayoutParams(params);
                            return false;
                        }
                        x.task().postDelayed(resetTouchTask, 300);
                }
                return false;
            }
        };

        /**
         * Dispatches by view id. Each tag layout is visible only when the tag list has an entry at
         * that index, so its get() index exists when it is tapped.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.avatar) {
                    ProjectListFragment.this.k.startActivityWithParam(AnchorInfoActivity.class,
                            project.getAnchor_id() + "");
                } else if (v.getId() == R.id.praise_anim) {
                    onPraiseClick();
                } else if (v.getId() == R.id.play_anim) {
                    showShareDialog();
                } else if (v.getId() == R.id.pause_anim) {
                    onCommentClick();
                } else if (v.getId() == R.id.play_icon) {
                    onPlayClick();
                } else if (v.getId() == R.id.location_layout) {
                    onLocationClick();
                } else if (v.getId() == R.id.tag_view1) {
                    ProjectListFragment.this.k.startActivityWithParam(TopicDetailActivity.class, project.getTagList().get(0).id);
                } else if (v.getId() == R.id.tag_view2) {
                    ProjectListFragment.this.k.startActivityWithParam(TopicDetailActivity.class, project.getTagList().get(1).id);
                } else if (v.getId() == R.id.tag_view3) {
                    ProjectListFragment.this.k.startActivityWithParam(TopicDetailActivity.class, project.getTagList().get(2).id);
                } else if (v.getId() == R.id.focus_icon) {
                    onFocusClick();
                }
            }
        };

        /**
         * Sends to LoginActivity when no valid anchor; otherwise it sends 2 when already followed
         * and 1 when not, and flips icon and state only on response status 1.
         */
        private void onFocusClick() {
            if (!AppPrefs.isAnchorValid()) {
                ProjectListFragment.this.k.startActivity(LoginActivity.class);
                return;
            }
            ApiClient client = new ApiClient(new ApiRequest.ResponseListener() {
                @Override
                public void onError(int errorCode) {
                }

                @Override
                public void onResponse(int requestCode, Object responseObj) {
                    DoFocusResponse response = (DoFocusResponse) responseObj;
                    if (response.getStatus().equals(1)) {//关注
                        if (project.getFocus() == 0) {
                            focusIcon.setBackgroundResource(R.drawable.vr_icon_guanzhu1);
                            project.setFocus(1);
                        } else if (project.getFocus() == 1) {//取消关注
                            focusIcon.setBackgroundResource(R.drawable.vr_icon_guanzhu);
                            project.setFocus(0);
                        }
                    }
                    // The response info is toasted whatever the status; onError does nothing, so a
                    // failed request leaves the icon unchanged.
                    ProjectListFragment.this.k.showNonEmptyToast(response.getInfo());
                }
            });

            if (project.getFocus() == 1) {
                client.doFocus(project.getAnchor_id(), 2, 2);
            } else {
                client.doFocus(project.getAnchor_id(), 2, 1);
            }
        }

        /**
         * obj_type 130 opens the video player with "2"; 21021 passes krpano_id instead of the
         * project id, and other types pass the id.
         */
        private void onPlayClick() {
            if (project.getObj_type() == 130) {
                ProjectListFragment.this.k.startActivityWith3Params(VideoPlayerActivity.class,
                        project.getId(), null, "2");
                return;
            }
            if (project.getObj_type() == 21021) {
                ProjectListFragment.this.k.startActivityWith2Params(PlayVRActivity.class,
                        project.krpano_id, project.getObj_type() + "");
            } else {
                ProjectListFragment.this.k.startActivityWith2Params(PlayVRActivity.class,
                        project.getId(), project.getObj_type() + "");
            }
        }

        /**
         * Requires a valid anchor like onFocusClick; otherwise it opens the comment dialog for
         * this row's project.
         */
        private void onCommentClick() {
            if (!AppPrefs.isAnchorValid()) {
                ProjectListFragment.this.k.startActivity(LoginActivity.class);
                return;
            }
            CommentListDialog dialog = new CommentListDialog(ProjectListFragment.this.i);
            dialog.setModel(project);
            dialog.show();
        }

        /**
         * Sends 1 when not praised and 2 when praised; the icon, flag and count change only after
         * a status-1 response, and the count is written as a plain number.
         */
        private void onPraiseClick() {
            ApiClient client = new ApiClient(new ApiRequest.ResponseListener() {
                @Override
                public void onError(int errorCode) {
                }

                @Override
                public void onResponse(int requestCode, Object responseObj) {
                    DoPraiseResponse response = (DoPraiseResponse) responseObj;
                    if (response.getStatus().equals(1)) {//success
                        if (project.getPraise() == 0) {
                            praiseIcon.setBackgroundResource(R.drawable.vr_icon_ping);
                            project.setPraise(1);
                            project.setPraise_count(project.getPraise_count() + 1);
                            praiseCountView.setText(project.getPraise_count() + "");
                        } else if (project.getPraise() == 1) {
                            praiseIcon.setBackgroundResource(R.drawable.vr_icon_no_ping);
                            project.setPraise(0);
                            project.setPraise_count(project.getPraise_count() - 1);
                            praiseCountView.setText(project.getPraise_count() + "");
                        }
                    }
                }
            });

            if (project.getPraise() == 0) {
                client.doPraise(project.getId(), project.getObj_type(), 1);
            } else if (project.getPraise() == 1) {
                client.doPraise(project.getId(), project.getObj_type(), 2);
            }
        }

        private void onLocationClick() {
            ProjectListFragment.this.k.startActivityWith2Params(LocationDetailActivity.class,
                    project.getLocation(), project.location_id);
        }

        ShareDialog shareDialog;

        private void showShareDialog() {
            // The dialog and share url are built once per bound project, at the first share
            // tap.
            if (shareDialog == null) {
                shareDialog = new ShareDialog(ProjectListFragment.this.i);
                shareDialog.setActivity(ProjectListFragment.this.i);
                shareDialog.setCancelable(true);
                // The sid is the text after the last "sid=", e.g. "...&sid=ab12" gives "ab12", and
                // it fills both sid slots of videoshare.
                String appplacard = project.getAppplacard();
                if (!TextUtils.isEmpty(appplacard) && appplacard.contains("sid=")) {
                    String sid = appplacard.substring(appplacard.lastIndexOf("sid=") + 4, project.getAppplacard().length());
                    project.videoshare = String.format("https://www.vrshare.example/share/VRHome/videoxy?pid=%s&sid=%s&tosid=%s",
                            project.getId(), sid, sid);
                }
                shareDialog.setModel(project);
            }
            shareDialog.show();
        }


        @Override
        public void onReady() {

        }

        /**
         * Skips null bitmaps or programs, which the face callback can pass when a list holds
         * nulls.
         */
        private void draw(Bitmap bitmap, d_2 program) {
            if (bitmap == null || program == null) {
                return;
            }
            glRenderer.a(bitmap.getWidth(), bitmap.getHeight());
            program.a(bitmap);
        }

        /**
         * With no preview bitmaps it starts loading and draws nothing on this call; later calls
         * draw cube faces when present, else preview slices, e.g. index 2 reads slot 4 (L in cube
         * order) and index 4 reads slot 2 (U). Indices outside 0 to 5 draw nothing.
         */
        @Override
        public void a(d_2 program, int index) {
            if (glRenderer == null) return;
            if (previewBitmaps.size() == 0) {
                loadPreviewBitmaps();
            } else {
                List<Bitmap> bitmaps = previewBitmaps;
                if (cubeBitmaps.size() > 0) {
                    bitmaps = cubeBitmaps;
                }
                // cube face index -> position in the bitmap list
                if (index == 0)
                    draw(bitmaps.get(0), program);
                else if (index == 1)
                    draw(bitmaps.get(1), program);
                else if (index == 2)
                    draw(bitmaps.get(4), program);
                else if (index == 3)
                    draw(bitmaps.get(5), program);
                else if (index == 4)
                    draw(bitmaps.get(2), program);
                else if (index == 5)
                    draw(bitmaps.get(3), program);
            }
        }
    }

    /**
     * Single view type; items are only ever appended by the load callbacks or cleared by refresh.
     */
    private class ProjectAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private List<Project> items = new ArrayList<>();

        public ProjectAdapter() {
        }

        /**
         * Recycles the preview bitmaps, then empties both lists; the cube bitmaps are cleared, not
         * recycled. Empty lists make the next face callback reload through loadPreviewBitmaps.
         */
        private void recycleBitmaps(BaseViewHolder holder) {
            List<Bitmap> bitmaps;
            try {
                bitmaps = ((ProjectViewHolder) holder).getPreviewBitmaps();
                for (int t = 0; t < bitmaps.size(); t++) {
                    bitmaps.get(t).recycle();
                }
                ((ProjectViewHolder) holder).getPreviewBitmaps().clear();

                ((ProjectViewHolder) holder).getCubeBitmaps().clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void addItems(List<Project> items) {
            this.items.addAll(items);
        }

        public List<Project> getItems() {
            return items;
        }


        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The tag stores the adapter position that findSnapView reads to set position.
            holder.bind(items.get(position));
            holder.itemView.setTag(position);
        }

        @Override
        public void onViewRecycled(@NonNull BaseViewHolder holder) {
            recycleBitmaps(holder);
            ((ProjectViewHolder) holder).releasePreview();

            super.onViewRecycled(holder);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProjectViewHolder(parent);
        }

        @Override
        public void onViewDetachedFromWindow(BaseViewHolder holder) {
            recycleBitmaps(holder);
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
