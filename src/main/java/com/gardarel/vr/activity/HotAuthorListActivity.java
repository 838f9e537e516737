/*
 * Shows a paged list of popular authors with pull-to-refresh, load-more and a follow toggle on
 * each row. initPresenter resets paging to page 1 and requests it. onResponse adds each result and
 * advances page only when a full page arrives, so that load-more asks for the next one. Follow
 * taps go through their own ApiClient, whose listener flips the author's focus flag locally once
 * the server reports success.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.AuthorAdapter;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.DoFocusResponse;
import com.gardarel.vr.protocol.business.GetTopAnchorListResponse;
import com.gardarel.vr.protocol.model.HotAuthor;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_hot_author)
public class HotAuthorListActivity extends ParentActivity {


    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Next page number to request; it starts at 1 and every refresh resets it to 1.
     */
    private Integer page = 1;

    private AuthorAdapter adapter;

    /**
     * Uses the adapter, so it must run after initTitleBar has created it.
     */
    private void initPresenter() {
        page = 1;
        adapter.f().clear();
        adapter.b(false);
        adapter.e();
        loadPage();
    }

    private void loadPage() {
        presenter.getTopAnchorList(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("热门作者");

        // initTitleBar must come first because it creates the adapter that initPresenter works on.
        initTitleBar();
        initPresenter();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initPresenter();
            }
        });
    }

    @Override
    public void onResponse(int requestCode, Object response) {
        super.onResponse(requestCode, response);

        // The refresh spinner is stopped on every response, whether it succeeded or not.
        swipeRefresh.setRefreshing(false);

        BaseResponse baseResponse = (BaseResponse) response;
        // Any status other than 1 only shows the server message and leaves page unchanged, so the
        // next load asks for the same page again.
        if (!baseResponse.getStatus().equals(1)) {
            showToast(baseResponse.getInfo());
        } else {
            if (requestCode == 123) {
                GetTopAnchorListResponse getPopularListResponse = (GetTopAnchorListResponse) response;
                adapter.a(getPopularListResponse.getData());
                adapter.u();
                // A total under 10 takes the first branch and page is not advanced. A total of 10
                // or more moves page, for example from 1 to 2, so the next loadPage requests page
                // 2.
                if (getPopularListResponse.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    page++;
                }
            }
        }
    }

    private void initTitleBar() {
        adapter = new AuthorAdapter(new ArrayList<>());
        adapter.j(5);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The author is looked up by the clicked position before the child view is
                // checked, and the follow listener below captures it.
                HotAuthor hotAuthor = (HotAuthor) baseQuickAdapter.f().get(i);
                if (view.getId() == R.id.layout_author) {
                    navigator.startActivityWithParam(AnchorInfoActivity.class, hotAuthor.getId());
                } else if (view.getId() == R.id.tv_attention) {

                    ApiClient apiClient = new ApiClient(new ApiRequest.ResponseListener() {
                        @Override
                        public void onResponse(int requestCode, Object response) {
                            if (requestCode == 55) {
                                DoFocusResponse doFocusResponse = (DoFocusResponse) response;
                                // On success the local flag is flipped instead of reloading the
                                // list: 1 becomes 0, and any other value becomes 1.
                                if (doFocusResponse.getStatus() == 1) {
                                    showToast2(doFocusResponse.getInfo());
                                    if (hotAuthor.getFocus() == 1) {
                                        hotAuthor.setFocus(0);
                                    } else {
                                        hotAuthor.setFocus(1);
                                    }
                                    baseQuickAdapter.e();
                                } else {
                                    showToast(doFocusResponse.getInfo());
                                }
                            }
                        }

                        @Override
                        public void onError(int requestCode) {

                        }
                    });

                    // The third argument follows the current flag: 2 when the author is already
                    // followed (focus 1), 1 otherwise.
                    if (hotAuthor.getFocus() == 1) {
                        apiClient.doFocus(hotAuthor.getId(), 2, 2);
                    } else {
                        apiClient.doFocus(hotAuthor.getId(), 2, 1);
                    }
                }
            }
        });

        // Load-more requests reuse the current page value, which onResponse has already advanced
        // after a full page.
        adapter.a(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage();
            }
        }, recyclerView);


    }
}
