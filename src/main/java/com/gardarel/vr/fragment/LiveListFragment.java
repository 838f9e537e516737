/*
 * Shows a paged list of BaseModel entries for one item id in a single-column staggered grid. The
 * first page loads when the activity is created, and further pages load when a downward scroll
 * settles on the last item. The index argument picks which of two requests fills the list. The
 * adapter holds the paging state: page index, a has-more flag and a loading flag. loadNextPage
 * checks and sets that state, onError or a non-empty response clears the loading flag, and
 * refreshData resets everything before starting again from page one.
 */
package com.gardarel.vr.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.adapter.UserListAdapter;
import com.gardarel.vr.other.GridSpacingItemDecoration;
import com.gardarel.vr.protocol.business.GetPublicResourceListResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.vrmodel.LiveInfo;
import com.gardarel.vr.protocol.vrmodel.LiveListResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_gift_type)
public class LiveListFragment extends BaseFragment {

    @ViewInject(R.id.swiperefreshlayout)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(2131296994)
    private LinearLayout emptyView;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    private UserListAdapter adapter;

    /**
     * A page with at least this many entries is taken to mean more pages may follow.
     */
    private Integer pageSize = 10;

    private int index;
    private String itemId;

    /**
     * The loading flag is cleared first because loadNextPage returns early while it is set;
     * otherwise a refresh started while a request is still pending would load nothing.
     */
    private void refreshData() {
        adapter.setHasMore(Boolean.valueOf(true));
        adapter.setPageIndex(Integer.valueOf(1));
        adapter.setLoading(Boolean.valueOf(false));
        adapter.f().clear();
        adapter.notifyDataSetChanged();
        loadNextPage();

    }

    private void loadNextPage() {
        // Guards against duplicate requests: a call while a page is loading, or after a short page
        // has set hasMore to false, does nothing.
        if (adapter.isLoading()) {
            return;
        }
        if (!adapter.hasMore()) {
            return;
        }
        // Set before the request, so scroll events that arrive before the response cannot start a
        // second one.
        adapter.setLoading(Boolean.valueOf(true));
        // Index 0 requests getPresentFinancialList, and any other index requests
        // getInviteAnchorList, both for itemId and the adapter's page.
        if (index == 0) {
            request.getPresentFinancialList(itemId, adapter.getPageIndex());
        } else {
            request.getInviteAnchorList(itemId, adapter.getPageIndex());
        }
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
            itemId = getArguments().getString("id");
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();

            }
        });
        initView();
        loadNextPage();
    }

    /**
     * Stops the spinner and clears the loading flag, so the next scroll or refresh can retry the
     * same page index.
     */
    @Override
    public void onError(int requestType) {
        super.onError(requestType);
        refreshLayout.setRefreshing(false);
        adapter.setLoading(Boolean.valueOf(false));
    }

    @Override
    public void onResponse(int requestType, Object o) {
        super.onResponse(requestType, o);
        // Only types 130 and 131 are handled; both become a BaseModel list before the shared
        // paging step.
        if (requestType == 130
                || requestType == 131) {
            refreshLayout.setRefreshing(false);
            List<BaseModel> modelList = new ArrayList<>();
            if (requestType == 130) {
                LiveListResponse _LiveListResponse = (LiveListResponse) o;
                List<LiveInfo> list = _LiveListResponse.data;
                // Each live entry is flattened into a BaseModel taken from its fromInfo, with sum
                // stored in the time field.
                for (int i = 0; list != null && i < list.size(); i++) {
                    LiveInfo liveInfo = list.get(i);
                    BaseModel baseModel = new BaseModel();
                    baseModel.setId(liveInfo.fromInfo.id);
                    baseModel.setNickname(liveInfo.fromInfo.nickname);
                    baseModel.setHeadimgurl(liveInfo.fromInfo.headimgurl);
                    baseModel.setTime(liveInfo.sum);
                    modelList.add(baseModel);
                }
            } else if (requestType == 131) {
                GetPublicResourceListResponse _Response = (GetPublicResourceListResponse) o;
                modelList = _Response.getData();
            }
            if (modelList != null && modelList.size() > 0) {
                adapter.a((Collection) modelList);
                // hasMore stays true only for a full page: with pageSize 10, 10 entries keep it
                // true and move the page index from 1 to 2, while 7 entries set it false, so later
                // loadNextPage calls return until refreshData.
                adapter.setHasMore(Boolean.valueOf(modelList.size() >= pageSize));
                adapter.setLoading(Boolean.valueOf(false));
                adapter.e();
                adapter.setPageIndex(Integer.valueOf(adapter.getPageIndex().intValue() + 1));
            }
            // emptyView shows whenever the adapter still holds no entries after a handled
            // response; otherwise it is hidden.
            if (adapter.f() != null && adapter.f().size() > 0) {
                initRequest();
            } else {
                showEmpty();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only hides emptyView; it is unrelated to BaseFragment's private initRequest.
     */
    private void initRequest() {
        emptyView.setVisibility(View.GONE);
    }

    private void initView() {
        adapter = new UserListAdapter(null, 2);
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        GridSpacingItemDecoration _GridSpacingItemDecoration = new GridSpacingItemDecoration(0, false);
        recyclerView.addItemDecoration(_GridSpacingItemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.e();
        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.remove) {
                    BaseModel model = (BaseModel) baseQuickAdapter.f().get(i);
                    presenter.startActivityWithParam(AnchorInfoActivity.class, model.getId());

                }
            }
        });
        // Paging is driven by scroll state rather than an adapter listener: when scrolling stops,
        // the last visible position is compared with the item count.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean scrollingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StaggeredGridLayoutManager layoutManager =
                        (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // isLoadMoreBlocked lets the adapter stop paging before any positions are
                    // read.
                    if (adapter.isLoadMoreBlocked()) {
                        return;
                    }

                    // findLastVisibleItemPositions fills one slot per span; with the single span
                    // set above, the array has one entry.
                    int inPositions[] = new int[layoutManager.getSpanCount()];
                    inPositions = layoutManager.findLastVisibleItemPositions(inPositions);
                    int lastItemPosition = findMaxPosition(inPositions);
                    // load the next page only when the last item is reached while scrolling down
                    if (lastItemPosition == layoutManager.getItemCount() - 1) {
                        if (scrollingDown) {
                            loadNextPage();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward or zero vertical movement clears scrollingDown, so only a downward scroll
                // that settles on the last item loads a page.
                if (dy > 0) {
                    scrollingDown = true;
                } else {
                    scrollingDown = false;
                }
            }
        });
    }

    /**
     * The arguments are read back in onActivityCreated under the keys index and id.
     */
    public static LiveListFragment newInstance(int index, String itemId) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("index", index);
        arguments.putString("id", itemId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Returns the largest span position, for example 7 for {4, 7}; an empty array yields
     * Integer.MIN_VALUE, which never equals the last item index, even -1 for an empty list.
     */
    private int findMaxPosition(int[] positions) {
        int maxPosition = Integer.MIN_VALUE;
        for (int i : positions) {
            if (i > maxPosition) {
                maxPosition = i;
            }
        }
        return maxPosition;
    }
}
