/*
 * Shows the community tab: a horizontal row of tag labels above a paged project list. The first
 * qualifying b() schedules loadTags after 1000 ms. loadTags fetches the home data, and setupTags
 * builds the labels once from two fixed tags plus the tags of the first home entry, then selects
 * currentTagId, which calls refreshList. The selected tag is stored in query, which requestList
 * reads; listObserver handles every list response using the shared page counter. Pull-to-refresh
 * waits 350 ms, resets the page counter and calls loadTags again, but the labels are not rebuilt
 * while tagsLoaded is true.
 */
package com.gardarel.vr.ui.home.recommend;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.lib.tiny3rd.event.EventMessage;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.ProjectBinder;
import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.callback.HomeViewModel;
import com.gardarel.vr.databinding.ScrollPageBinding;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.vrmodel.VRHome;
import com.gardarel.vr.protocol.vrmodel.VRTag;
import com.gardarel.vr.utils.RecyclerUtils;
import com.gardarel.vr.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.bymvvm.base.a_2;
import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.skeleton.b_2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;

/**
 * 社区：按标签筛选的作品列表
 */
public class RecommendFragment extends a_2<HomeViewModel, ScrollPageBinding> {

    /*
    当前选择的标签ID
     */
    public int currentTagId = 1;
    /**
     * Makes setupTags add the labels only once; onDestroy clears it.
     */
    private boolean tagsLoaded = false;
    /**
     * Kept so listObserver can act on it when a first page arrives.
     */
    private me.jingbin.library.skeleton.a_2 skeletonScreen;

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    private boolean viewCreated;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        g();

        initView();
        viewCreated = true;
        b();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tagsLoaded){
            tagsLoaded = false;
        }
        if (adapter != null){
            adapter.f();
            adapter = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventMessage message) {
        if (message.getType() == 51) {
            // The index carries a tag id, which is compared with the Integer id that each label
            // holds as its view tag.
            int id = message.getIndex();

            for (int i = 0; i < b.container.getChildCount(); i++) {
                TextView childAt = (TextView) b.container.getChildAt(i);
                if (id == (int) childAt.getTag()) {
                    childAt.setTextColor(getResources().getColor(R.color.colorPrimary));
                    int j = (int) childAt.getX();
                    // Scrolling to the label's x offset brings the selected label to the left edge
                    // of the scroll view.
                    b.scrollView.setScrollX(j);

                    // Id 2 gives "&admin_recommend_status=1", id 1 gives "", and any other id
                    // gives its decimal string, for example 7 gives "7".
                    if (id == 2) {
                        query = "&admin_recommend_status=1";
                    } else {
                        query = (id == 1) ? "" : (id + "");
                    }
                    refreshList();
                } else {
                    childAt.setTextColor(Color.LTGRAY);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int f() {
        return R.layout.scroll_page;
    }

    private ProjectBinder adapter;
    private boolean firstLoad = true;
    /**
     * Null until the first selection; after that it holds "", "recommend",
     * "&admin_recommend_status=1" or a tag id as a string.
     */
    public String query;

    private void requestList() {
        // "recommend" becomes an empty query with flag 1; any other value is passed unchanged with
        // flag 0, for example "7" gives ("7", 0).
        a.loadProjects("recommend".equals(query) ? "" : query, "recommend".equals(query) ? 1 : 0).observe(getViewLifecycleOwner(), listObserver);
    }

    private void initView() {
        RecyclerUtils.setup(b.recyclerView, false);
        b.refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.colorPrimaryDark));
        adapter = new ProjectBinder();

        b.refreshLayout.setOnRefreshListener(()->onRefresh());
        b.recyclerView.setOnLoadMoreListener(new ByRecyclerView.m() {
            @Override
            public void a() {
                // While refreshLayout.isRefreshing(), the page counter is left alone so that a page 1
                // reload is not overtaken.
                if (!b.refreshLayout.isRefreshing()) {
                    int page = a.getPage() + 1;
                    a.setPage(page);
                    requestList();
                } else {
                    b.recyclerView.A();
                }
            }
        }, 300);

        initSkeleton();
    }

    private void refreshList() {
        // The spinner is turned on before the page is reset, so the load-more listener sees
        // isRefreshing and does not raise the page during this reload.
        b.refreshLayout.setRefreshing(true);
        a.setPage(1);
        requestList();
    }

    private void initSkeleton() {
        List<VRHome> data = new ArrayList<>();
        VRHome project = new VRHome();
        data.add(project);
        data.add(project);
        data.add(project);


        //列表骨架屏
        me.jingbin.library.skeleton.a_2.b_2 builder = b_2.a(b.recyclerView);
        builder.a(adapter);
        builder.b(10);
        builder.a(R.color.colorHotCity);
        builder.c(1100);
        builder.d(R.layout.layout_item_skeleton);
        builder.a(false);
        skeletonScreen = builder.a();
    }

    private void onRefresh() {
        // After 350 ms the page is reset to 1 and loadTags runs; since tagsLoaded stays true, only
        // the list is requested again, with the current query.
        b.refreshLayout.postDelayed(()->{
            a.setPage(1);
            loadTags();
        },350);
    }

    public void setupTags(List<VRHome> data) {
        // Once tagsLoaded is true, the whole method does nothing.
        if (!tagsLoaded) {
            List<VRTag> tags = new ArrayList<>();

            VRTag tag = new VRTag();
            // The fixed ids 1 and 2 always come first; tags from the server are appended only from
            // the first home entry.
            tag.id = 1;
            tag.content = "最新文章";
            tags.add(tag);

            VRTag tag2 = new VRTag();
            tag2.id = 2;
            tag2.content = "热门推荐";
            tags.add(tag2);

            // Null or empty data still leaves the two fixed tags.
            if (data != null && !data.isEmpty() && data.get(0) != null && data.get(0).tags != null){
                tags.addAll(data.get(0).tags);
            }
            //添加
            for (int i = 0; i < tags.size(); i++) {
                VRTag item = tags.get(i);
                // The click handler compares each child index j with this captured position, which
                // relies on the labels being added in list order and on the container holding
                // nothing else.
                final int position = i;
                TextView textView = new TextView(getContext());
                textView.setTag(item.id);
                textView.setText(item.content);
                textView.setTextColor(Color.LTGRAY);
                textView.setTextSize(Dimension.SP, 16);
                textView.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(3), DensityUtil.dip2px(10), DensityUtil.dip2px(3));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < b.container.getChildCount(); j++) {
                            TextView childAt = (TextView) b.container.getChildAt(j);
                            if (position == j) {
                                childAt.setTextColor(getResources().getColor(R.color.colorPrimary));
                                // A click on id 2 sets "recommend", which requestList sends as an
                                // empty query with flag 1.
                                if (item.id == 2){
                                    query = "recommend";
                                } else {
                                    query = (item.id == 1) ? "" : (item.id + "");
                                }

                                refreshList();
                            } else {
                                childAt.setTextColor(Color.LTGRAY);
                            }
                        }
                    }
                });
                b.container.addView(textView);
            }

            // Highlights the label whose id equals currentTagId (default 1, which gives the empty
            // query) and starts a reload; if no label matches, nothing is selected and no reload
            // starts here.
            for (int i = 0; i< b.container.getChildCount(); i++){
                TextView childAt = (TextView) b.container.getChildAt(i);
                if (currentTagId == (int) childAt.getTag()) {
                    childAt.setTextColor(getResources().getColor(R.color.colorPrimary));
                    if (currentTagId == 2){
                        query = "&admin_recommend_status=1";
                    } else {
                        query = (currentTagId == 1) ? "" : (currentTagId + "");
                    }
                    refreshList();
                }
            }

            tagsLoaded = true;
        }
    }

    public void loadTags() {
        a.loadHomes().observe(this, new Observer<BaseResultBean<List<VRHome>>>() {
            @Override
            public void onChanged(@Nullable BaseResultBean<List<VRHome>> tags) {
                if (tags != null) {
                    setupTags(tags.getData());
                }
                // Runs even when the response is null, so the list still loads with whatever query
                // holds.
                requestList();
            }
        });
    }

    private Observer<BaseResultBean<List<Project>>> listObserver = new Observer<BaseResultBean<List<Project>>>() {
        @Override
        public void onChanged(@Nullable BaseResultBean<List<Project>> bean) {
            // The spinner is turned off before the response is processed, which lets load-more
            // raise the page again.
            if (b.refreshLayout.isRefreshing()) {
                b.refreshLayout.setRefreshing(false);
            }

            // There are three outcomes: data, an empty first page (emptyView shown) and an empty
            // later page.
            if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                if (a.getPage() == 1) {
                    g();
                    // A first page with data hides any empty view left from an earlier empty
                    // result.
                    b.emptyView.setVisibility(View.GONE);
                    skeletonScreen.a();
                    adapter.b(bean.getData());
                } else {
                    adapter.a(bean.getData());
                    b.recyclerView.A();
                }
            } else if (a.getPage() == 1) {
                b.emptyView.setVisibility(View.VISIBLE);
                b.recyclerView.A();
            } else {
                b.recyclerView.B();
            }
        }
    };

    @Override
    protected void b() {
        //布局渲染完成后加载列表
        if (viewCreated && tagsLoaded) {
            onResume();
        }

        // firstLoad makes sure the delayed loadTags is scheduled only once.
        if (viewCreated && c && firstLoad){
            b.refreshLayout.postDelayed(this::loadTags,1000);
            firstLoad = false;
        }
    }

    @Override
    protected void c() {
        if (viewCreated && tagsLoaded) {
            onPause();
        }
    }

    @Override
    protected void d() {
        // Shows the spinner and reloads the tags without resetting the page counter, so
        // listObserver handles the result as whichever page is current.
        b.refreshLayout.setRefreshing(true);
        loadTags();
    }
}
