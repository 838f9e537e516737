package com.gardarel.vr.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.adapter.UserListAdapter;
import com.gardarel.vr.other.GridSpacingItemDecoration;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.GetFriendListResponse;
import com.gardarel.vr.protocol.business.UploadFriendDataResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.widget.MessageDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows the logged-in user's friends page by page, and uploads the phone's contact numbers so the
 * list can be rebuilt from them.
 */
@ContentView(R.layout.fragment_friend_list)
public class FriendListFragment extends BaseFragment {


    @ViewInject(R.id.refresh_layout)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.list_layout)
    private LinearLayout listLayout;

    @ViewInject(R.id.empty_layout)
    private LinearLayout emptyLayout;

    @ViewInject(R.id.sync_text_top)
    private TextView syncTextTop;

    @ViewInject(R.id.sync_text_bottom)
    private TextView syncTextBottom;

    //加载的组件作为属性
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;
    private UserListAdapter friendAdapter;

    /**
     * Only used to detect the last page: a response with fewer items than this ends paging. It is
     * not sent with the request.
     */
    private Integer pageSize = 10;

    public static FriendListFragment newInstance() {
        FriendListFragment fragment = new FriendListFragment();
        return fragment;
    }

    /**
     * Both sync buttons land here. Logged-out users go to login, and nothing is read or uploaded.
     */
    @Event(value = {R.id.vr_sync_txl, R.id.big_sync_txl})
    private void syncTxl(View view) {

        if(!AppPrefs.isAnchorValid()) {
            presenter.startActivity(LoginActivity.class);
            return;
        }

        AndPermission.with(getContext()).permission(Manifest.permission.READ_CONTACTS)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        List<String> numbers = readContacts();
                        // Must stay before the join below. With no numbers, str would be empty and
                        // substring(0, -1) would throw.
                        if (numbers == null || numbers.size() <= 0) {
                            showToast("未获取到通讯录");
                            return;
                        }

                        // Builds "a,b," from every number. For ["123","456"] this gives
                        // "123,456,", and the trailing comma is cut off below.
                        String str = "";
                        for (String num : numbers) {
                            str += (num + ",");
                        }

                        // These labels are reset to the idle text when the upload response
                        // arrives.
                        syncTextTop.setText("正在为您同步通讯录");
                        syncTextBottom.setText("正在为您同步通讯录");

                        String uploadData = str.substring(0 , str.length() - 1);
                        request.uploadFriendData(uploadData);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        presenter.showToast("请求权限被拒绝");
                    }
                })
                //这里监听权限申请动作，如果需要申请权限就会执行
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor rebuild) {
                        final MessageDialog dialog = new MessageDialog(FriendListFragment.this.getContext());
                        dialog.setIconRes(2131231605);
                        dialog.setTitleText("同步通迅录");
                        dialog.setMessageText("请在设置“权限管理”中将“读取联系人”\n设为【允许】");
                        dialog.setCancelText("取消");
                        dialog.setConfirmText("去设置");
                        dialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();

                            }
                        });
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();

                                // The "package:" URI makes the settings screen open on this app's
                                // own details page.
                                Uri packageURI = Uri.parse("package:" + "com.gardarel.vr");
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);

                            }
                        });
                        dialog.show();
                    }
                })
                .start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getArguments();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFriendList();
            }
        });

        initRecyclerView();
        // First page is requested as soon as the view is ready; later pages come from scrolling.
        loadNextPage();
    }


    @Override
    public void onError(int requestType) {
        super.onError(requestType);

        // Stops the pull-to-refresh spinner on any failed request.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResponse(int requestType, Object response) {

        super.onResponse(requestType, response);

        // Friend-list page results, as the GetFriendListResponse cast shows.
        if (requestType == 76) {
            refreshLayout.setRefreshing(false);
            GetFriendListResponse result = (GetFriendListResponse) response;

            if(result  == null)
                return ;

            // A status of -1 leaves the list and paging state as they are.
            if(result.getStatus().intValue() == -1)
                return ;

            friendAdapter.addData(result.getData());
            // A short page means the end. With pageSize 10, a page of 7 stops paging. A last page
            // of exactly 10 costs one more request that comes back empty.
            friendAdapter.setHasMore(result.getData().size() >= pageSize);
            friendAdapter.setLoading(false);
            friendAdapter.notifyDataSetChanged();
            // The page number advances only after a page has been appended, so the next load asks
            // for the following page.
            friendAdapter.setPageIndex(friendAdapter.getPageIndex() + 1);

            // Checks all loaded items, not just this page, so an empty later page keeps the list
            // visible.
            if(friendAdapter.getData() != null && friendAdapter.getData().size() > 0) {
                initRequest();
            }
            else {
                showEmptyView();
            }
        }
        else if(requestType == 77) {

            syncTextTop.setText("同步通讯录");
            syncTextBottom.setText("同步通讯录");
            UploadFriendDataResponse result = (UploadFriendDataResponse) response;
            showToast(result.getInfo());

            refreshFriendList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Every time this tab becomes visible while logged out, the login screen is opened again.
        if (isVisibleToUser) {
            if(!AppPrefs.isAnchorValid()) {
                presenter.startActivity(LoginActivity.class);
            }
        }
    }


    private void initRequest() {
        emptyLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    private void initRecyclerView() {

        // Starts with no data. refreshFriendList clears getData() in place rather than replacing
        // the list.
        friendAdapter = new UserListAdapter(null);
        // One span in a vertical staggered grid gives a single-column list. The span count also
        // sizes the array used by the load-more check.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1 ,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(0, false);
        recyclerView.addItemDecoration(gridSpacingItemDecoration);

        recyclerView.setAdapter(friendAdapter);
        friendAdapter.notifyDataSetChanged();

        friendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Follow button: the request sent depends on the current focus value. The local
                // value flips only after the server returns status 1, then the list is redrawn.
                if (view.getId()  == R.id.icon) {
                    BaseModel model = (BaseModel) adapter.getData().get(position);
                    presenter.startActivityWithParam(AnchorInfoActivity.class, model.getId());
                }
                else if(view.getId() == R.id.follow) {
                    BaseModel model = (BaseModel) adapter.getData().get(position);
                    ApiClient apiClient = new ApiClient(getContext(), new ApiRequest.ResponseListener() {
                        @Override
                        public void onResponse(int requestType, Object response) {

                            BaseResponse result = (BaseResponse) response;
                            showToast(result.getInfo());
                            if(result.getStatus() == 1) {
                                if(model.getFocus() == 1) {
                                    model.setFocus(0);
                                }
                                else {
                                    model.setFocus(1);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(int requestType) {

                        }
                    });

                    // Focus 1 means already followed, so the 2 in the last argument undoes it.
                    // Otherwise 1 follows.
                    if(model.getFocus() == 1) {
                        //取消关注
                        apiClient.doFocus(model.getId(), 2, 2);

                    }
                    else {
                        apiClient.doFocus(model.getId(), 2, 1);
                    }
                }
            }
        });

        // Loads the next page only when scrolling has stopped, loading is not blocked, the last
        // item is visible and the last scroll moved down.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean scrollDown = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    if(friendAdapter.isLoadMoreBlocked()) {
                        return;
                    }

                    int[] lastVisibleItemPositions=
                            layoutManager.findLastVisibleItemPositions(
                                    new int[layoutManager.getSpanCount()]);
                    // The largest position in the returned array is compared with the last adapter
                    // index, so any span reaching the end counts.
                    if(findMaxValue(lastVisibleItemPositions) == layoutManager.getItemCount() -1) {

                        if(scrollDown) {
                            loadNextPage();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Zero or upward movement clears the flag, so stopping at the bottom after
                // scrolling up does not load.
                if(dy > 0) {
                    scrollDown=true;
                } else {
                    scrollDown=false;
                }
            }
        });
    }

    /**
     * One entry per phone row, so a contact with two numbers adds two. Spaces are stripped: "138
     * 0000 0000" becomes "13800000000". A row without a number adds null.
     */
    private List<String> readContacts() {
        List<String> numbers = new ArrayList<>();
        // 查询联系人数据
        Cursor cursor = getContext().getContentResolver().query(ContactsContract
                .CommonDataKinds.Phone.CONTENT_URI, new String[] { "display_name",
                "data1" },
                null, null, null);
        // 循环遍历
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            // 获取联系人姓名
            int nameFieldColumnIndex = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            // 获取联系人手机号
            int numberFieldColumnIndex = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            cursor.getString(nameFieldColumnIndex);
            final String number = cursor.getString(numberFieldColumnIndex);
            String secureNum = null;
            if (number != null) {
                secureNum = number.replace(" ", "");
            }
            numbers.add(secureNum);
        }

        return numbers;
    }

    /**
     * Resets paging to page 1 and clears loaded items. The loading flag is cleared first so
     * loadNextPage's in-flight guard does not skip the reload.
     */
    private void refreshFriendList() {
        friendAdapter.setHasMore(true);
        friendAdapter.setPageIndex(1);
        friendAdapter.setLoading(false);
        friendAdapter.getData().clear();
        loadNextPage();
    }

    /**
     * Does nothing when logged out, while a page is in flight, or after the last page.
     */
    private void loadNextPage() {
        if(!AppPrefs.isAnchorValid()) {
            return ;
        }

        if(friendAdapter.isLoading())
            return ;

        if(!friendAdapter.hasMore())
            return;

        // Set before the request so repeated scroll or refresh events cannot send the same page
        // twice.
        friendAdapter.setLoading(true);
        request.getFriendList(friendAdapter.getPageIndex());
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);

        listLayout.setVisibility(View.GONE);
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array, which never matches an item index.
     */
    private int findMaxValue(int[] arr) {
        int max = Integer.MIN_VALUE;

        for(int i=0;i<arr.length;i++) {
            if(arr[i]>max) {
                max = arr[i];
            }
        }

        return max;
    }
}
