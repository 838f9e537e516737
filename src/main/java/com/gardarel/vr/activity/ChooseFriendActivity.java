/*
 * Shows a paged message list with pull-to-refresh and loads the next page as the user scrolls.
 * loadNextPage asks the presenter for the adapter's current page. onResponse handles request 34:
 * it appends the rows, decides whether more pages exist and moves the page counter forward. The
 * adapter is created in initTitleBar, so that method must run before any page is loaded.
 * Pull-to-refresh resets the paging and clears the rows, then loads again from page 1.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardarel.vr.R;
import com.gardarel.vr.adapter.MessageAdapter;
import com.gardarel.vr.protocol.business.GetRemindRecordListResponse;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choose_friend)
public class ChooseFriendActivity extends ParentActivity {


    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    @ViewInject(R.id.swipe_refresh)
    private SwipeRefreshLayout refreshLayout;


    private MessageAdapter adapter;
    /**
     * Set when a page request goes out and cleared when request 34 answers or fails. Together with
     * adapter.isLoading it keeps a second page request from starting while one is pending.
     */
    private boolean loading;
    /**
     * Resets paging to page 1 and empties the list before fetching, so a refresh replaces the rows
     * instead of adding to them.
     */
    private void initPresenter() {

        adapter.setHasMore(true);
        adapter.setPage(1);
        adapter.setEditMode(false);
        adapter.getData().clear();
        loadNextPage();

    }

    private void loadNextPage() {

        if (loading || adapter.isLoading()) return;
        if (!adapter.getHasMore()) return;
        adapter.setEditMode(true);
        loading = true;


        presenter.getRemindRecordList(adapter.getPage());//获取消息列表

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("消息");

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initPresenter();
            }
        });

        // Must come before loadNextPage, because loadNextPage reads the adapter that initTitleBar
        // creates.
        initTitleBar();
        loadNextPage();

    }


    @Override
    public void onError(int requestId) {
        super.onError(requestId);

        refreshLayout.setRefreshing(false);
        if (requestId == 34) loading = false;

    }

    @Override
    public void onResponse(int requestId, Object response) {
        super.onResponse(requestId, response);

        refreshLayout.setRefreshing(false);

        switch (requestId) {
            case 34: {
                //获取消息列表
                GetRemindRecordListResponse msgList = (GetRemindRecordListResponse) response;
                loading = false;
                // A null answer clears loading but leaves the page and hasMore as they were, so
                // the next scroll asks for the same page again.
                if (msgList == null || msgList.getData() == null) {
                    break;
                }
                adapter.addData(msgList.getData());

                // With a page size of 20, a reply of 20 rows keeps hasMore true and moves the page
                // from 1 to 2. A reply of 7 rows sets hasMore false, so later scrolls stop asking.
                adapter.setHasMore(msgList.getData().size() >= adapter.getPageSize());

                adapter.setEditMode(false);
                adapter.notifyDataSetChanged();
                adapter.setPage(adapter.getPage() + 1);


                break;
            }
        }
    }

    private void initTitleBar() {

        adapter = new MessageAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires only when scrolling down near the end. With 30 items, a last visible
                // position of 26 or more meets 30 - 4 = 26 and starts the next page.
                if (((layoutManager.findLastVisibleItemPosition()) >= layoutManager.getItemCount() - 4) && dy > 0) {

                    if (adapter.isLoading())
                        return;

                    loadNextPage();

                }
            }
        });

    }
}
