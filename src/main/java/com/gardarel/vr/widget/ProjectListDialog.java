/*
 * Lists projects in a dialog and reports the one the user picks to a ProjectSelectListener. In
 * preset mode the list given to the constructor is shown as it is. Otherwise onCreate reads the
 * anchor id and asks ApiClient for pages of the live list, and responseListener converts each
 * LiveInfo of response 119 into a Project before handing it to the adapter. The page counter is
 * shared by the loader, the response handler and the refresh event, which resets it and reloads.
 * The dialog registers with the event bus in onCreate and unregisters in onStop, while
 * showProjects and showSearching let a caller drive the list and status text from outside.
 */
package com.gardarel.vr.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.RVListActivity;
import com.gardarel.vr.adapter.SelectionAdapter;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.vrmodel.LiveInfo;
import com.gardarel.vr.protocol.vrmodel.LiveListResponse;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.RequestCallbacks.RequestStateListener;
import com.gardarel.vr.request.RequestCallbacks.ResponseListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

public class ProjectListDialog extends Dialog {
    private Context context;
    private ApiClient loader;
    private ActivityNavigator navigator;
    private String userId;
    /**
     * May be null; selectProject then does nothing.
     */
    private ProjectSelectListener listener;

    /**
     * Pages count from 1, as the server's pageIndex does: the first request and the refresh event
     * both start at page 1.
     */
    private Integer page = 1;

    private SelectionAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private TextView resultText;
    private GifImageView loadingView;

    /**
     * Made visible only when a live-list response carries a null data list.
     */
    private View emptyView;

    /**
     * Both hooks are left empty, so the start and end of a request change no view state here.
     */
    private RequestStateListener requestListener = new RequestStateListener() {
        @Override
        public void onRequestBegin() {

        }

        @Override
        public void onRequestComplete() {

        }
    };

    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(int uri, Object body) {
            // Only response id 119 is handled; any other id is ignored.
            switch (uri) {
                case 119:
                    LiveListResponse liveListResponse = (LiveListResponse) body;
                    List<LiveInfo> lives = liveListResponse.data;
                    List<BaseModel> models = new ArrayList<>();
                    if (lives != null) {
                        for (int i = 0; i < lives.size(); i++) {
                            LiveInfo liveInfo = lives.get(i);
                            // Each LiveInfo is copied field by field into a Project with object
                            // type 10001, the same value later passed to RVListActivity from the
                            // fans_layout tap. district_id goes into district_name, and the
                            // anchor's nickname and avatar come from anchorInfo, which must be
                            // non-null or the loop throws.
                            BaseModel model = new Project();
                            model.setId(liveInfo.id);
                            model.setName(liveInfo.name);
                            model.cover_id = liveInfo.cover_id;
                            model.setCover_url(liveInfo.cover_url);
                            model.setDescription(liveInfo.description);
                            model.setTagList(liveInfo.tagList);
                            model.start_time = liveInfo.start_time;
                            model.address = liveInfo.address;
                            model.district_name = liveInfo.district_id;
                            model.setLatitude(liveInfo.latitude);
                            model.setLongitude(liveInfo.longitude);
                            model.live_status = liveInfo.live_status;
                            model.setObj_type(10001);
                            model.setAnchor_id(liveInfo.anchor_id);
                            model.setNickname(liveInfo.anchorInfo.nickname);
                            model.setHeadimgurl(liveInfo.anchorInfo.headimgurl);
                            models.add(model);
                        }

                        // The converted page reaches the adapter before the page counter moves.
                        adapter.a((Collection) models);
                        adapter.u();

                        // A full page of 10 means more may follow
                        if (lives != null && lives.size() >= 10) {
                            // Example: page 1 returns 10 items, so page becomes 2 and the next
                            // load asks for page 2; a reply of 7 items leaves page unchanged and
                            // calls b(true) instead.
                            page++;
                        } else {
                            adapter.b(true);
                        }
                    } else {
                        // A null data list shows the empty view. An empty but non-null list takes
                        // the branch above with zero models, so it calls b(true) and never shows
                        // the empty view.
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void onError(int uri) {
            // On error u is called but page is not advanced, so the next load asks for the same
            // page again.
            adapter.u();
        }
    };

    /**
     * Set only by the four-argument constructor. It chooses between showing the given projects and
     * loading from the server, and it also chooses adapter mode 3 or 1.
     */
    private boolean presetMode;
    private List<Project> projects;
    public ProjectListDialog(Context context, List<Project> projects,
                             boolean presetMode, ProjectSelectListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        loader = new ApiClient(context, requestListener, responseListener);
        navigator = new ActivityNavigator(this.context);
        this.listener = listener;
        this.projects = projects;
        this.presetMode = presetMode;
    }

    /**
     * Leaves presetMode false and projects null, so onCreate always takes the server-loading path.
     */
    public ProjectListDialog(Context context, ProjectSelectListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        loader = new ApiClient(context, requestListener, responseListener);
        navigator = new ActivityNavigator(this.context);
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        try {
            // A registration failure is only printed, and the dialog still opens.
            EventBusHelper.register2(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initView();
        // initView has to run first, because both branches use the adapter it creates.
        if (presetMode) {
            adapter.a(projects);
            adapter.c(false);
        } else {
            // Without a stored anchor the user id is an empty string rather than null.
            userId = AppPrefs.getAnchor() == null?"":AppPrefs.getAnchor().getId();
            loadProjects();
        }
    }

    @Subscribe
    public void onEvent(EventMessage messageEvent) {
        switch (messageEvent.getType()) {
            // Event type 19 clears the list, resets page to 1 and reloads from the first page.
            case 19:
                adapter.f().clear();
                adapter.notifyDataSetChanged();
                adapter.c(true);
                page = 1;
                loadProjects();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Pairs with the register2 call in onCreate; a failure here is only printed.
            EventBusHelper.unregister2(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadProjects() {
        // Requests one page of 10 at the current page value. The arguments -1 and 1 are passed
        // unchanged, and the 10 matches the full-page test in the response handler.
        loader.getLiveList(userId, -1, 1, page, 10);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_project_list, null);
        setContentView(view);

        view.findViewById(R.id.cancel_view).setOnClickListener(closeListener);
        view.findViewById(R.id.close_view).setOnClickListener(closeListener);

        emptyText = view.findViewById(R.id.http_backfail_text);
        resultText = view.findViewById(R.id.result_text);
        loadingView = view.findViewById(R.id.loading_gif);
        recyclerView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);

        // Preset mode shows both status texts, while server mode hides them.
        if (presetMode) {
            view.findViewById(R.id.result_text).setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            resultText.setVisibility(View.GONE);
        }

        // The adapter starts empty; it uses mode 3 for preset lists and mode 1 for loaded ones.
        adapter = new SelectionAdapter(new ArrayList<BaseModel>(), presetMode ? 3 : 1);
        // The i_2 callback given with the RecyclerView calls loadProjects at the current page,
        // which the response handler has already moved on after a full page.
        adapter.a(new BaseQuickAdapter.i_2() {
            @Override
            public void a() {
                loadProjects();
            }
        }, recyclerView);

        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                // The cast to Project holds both for preset lists and for loaded lives, because
                // the response handler builds Project objects. check_img and project_layout both
                // select the project; fans_layout opens RVListActivity with type 10001 and the
                // project id.
                Project project = (Project) ProjectListDialog.this.adapter.f().get(position);
                if (view.getId() == R.id.check_img) {
                    selectProject(project);
                } else if (view.getId() == R.id.fans_layout) {
                    navigator.startActivityWith2Params(
                            RVListActivity.class, "10001", project.getId());
                } else if (view.getId() == R.id.project_layout) {
                    selectProject(project);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Uses views and the adapter built in onCreate, so it must be called after the dialog is
     * created. An empty list changes only the text and keeps the earlier items; a non-empty one
     * clears the adapter's list and passes a copy of the new list to a.
     */
    public void showProjects(List<Project> projects) {
        loadingView.setVisibility(View.GONE);
        if (projects.size() == 0) {
            emptyText.setText("未发现设备");
        } else {
            adapter.f().clear();
            adapter.a(new ArrayList<>(projects));
            adapter.c(false);
            emptyText.setText("发现的设备");
            resultText.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Called before a search starts; showProjects hides the loading view again when results
     * arrive.
     */
    public void showSearching() {
        loadingView.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.GONE);
        adapter.f().clear();
        adapter.notifyDataSetChanged();
        emptyText.setText("正在搜索设备");
    }

    private void selectProject(Project project) {
        if (listener != null) {
            listener.onSelect(project);
        }
    }

    public interface ProjectSelectListener {
        void onSelect(Project project);
    }

    /**
     * Selecting a project does not dismiss the dialog; only these two views close it.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancel_view:
                case R.id.close_view:
                    dismiss();
                    break;

            }
        }
    };
}
