/*
 * Shows one of several paged lists, chosen by the integer "forPage" argument (pageType) and
 * optionally scoped by a "paramId" string. onActivityCreated reads the arguments, initList builds
 * the adapter pair, header tabs and click routing, and loadData sends the request for the current
 * pageType, filterType and pageNumber. Results return through onResponse, which branches on the
 * event code and appends the items. It advances pageNumber only after a page of 10 or more. Tab
 * clicks, swipe refresh and the action codes at the end of onResponse reset pageNumber to 1 and
 * reload. Item clicks and the per-item menu open other screens or send delete requests.
 */
package com.gardarel.vr.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kevin.wraprecyclerview.WrapRecyclerView;
import com.kevin.wraprecyclerview.a_2;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.ArticleWebViewActivity;
import com.gardarel.vr.activity.ChannelProjectActivity;
import com.gardarel.vr.activity.CommunityEditActivity;
import com.gardarel.vr.activity.CreateLiveActivity;
import com.gardarel.vr.activity.EditVrManYouActivity;
import com.gardarel.vr.activity.EditVrVideoActivity;
import com.gardarel.vr.activity.HistoryActivity;
import com.gardarel.vr.activity.LocationDetailActivity;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.activity.MaterialActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.activity.RVListActivity;
import com.gardarel.vr.activity.TopicDetailActivity;
import com.gardarel.vr.adapter.MultiTypeContentAdapter;
import com.gardarel.vr.community.CommunitySettingActivity;
import com.gardarel.vr.immerse.MD360PlayerActivity;
import com.gardarel.vr.other.GridSpacingItemDecoration;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.ArticleListResponse;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.DoAddLiveRequest;
import com.gardarel.vr.protocol.business.GetChannelResponse;
import com.gardarel.vr.protocol.business.GetFavoriteOfAnchorResponse;
import com.gardarel.vr.protocol.business.GetHistoryResponse;
import com.gardarel.vr.protocol.business.GetLikeWorkOfAnchorResponse;
import com.gardarel.vr.protocol.business.GetProjectForDistrictResponse;
import com.gardarel.vr.protocol.business.GetProjectForTagResponse;
import com.gardarel.vr.protocol.business.GetProjectOfFocusAnchorResponse;
import com.gardarel.vr.protocol.business.GetTagListForSearchPageResponse;
import com.gardarel.vr.protocol.business.GetWorkOfAnchorResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Channel;
import com.gardarel.vr.protocol.model.History;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Topic;
import com.gardarel.vr.protocol.model.WxShare;
import com.gardarel.vr.protocol.vrmodel.LiveInfo;
import com.gardarel.vr.protocol.vrmodel.LiveListResponse;
import com.gardarel.vr.space.ShotActivity;
import com.gardarel.vr.util.ClickUtils;
import com.gardarel.vr.util.FileUtils;
import com.gardarel.vr.utils.SingleClickListener;
import com.gardarel.vr.widget.InputDialog;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.OptionListDialog;
import com.gardarel.vr.widget.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_work_list)
public class WorkListFragment extends BaseFragment {
    @ViewInject(R.id.refresh_layout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.recycler_view)
    private WrapRecyclerView recyclerView;
    /**
     * Only onResponse changes its visibility, and only in three branches; the other list kinds
     * never show or hide it.
     */
    @ViewInject(R.id.tv_one)
    private View emptyView;

    /**
     * onResponse and initRequest cast the value of j() to MultiTypeContentAdapter, so the wrapper
     * must be built around that adapter, as initList does.
     */
    private a_2 wrapAdapter;
    /**
     * Created once in initList and kept, so the pageType 2 tab handler can remove and re-add the
     * same instance; removeItemDecoration can only find an instance that was actually added.
     */
    private GridSpacingItemDecoration spaceDecoration;
    /**
     * Selects the list kind. It stays -1 when the fragment has no arguments, and then loadData
     * matches no branch and sends no request.
     */
    private int pageType = -1;
    /**
     * Scope id passed to most requests. When it is null, pageTypes 12 and 13 fall back to the
     * closest district id from AppPrefs.
     */
    public String paramId = null;
    /**
     * Sub-filter sent with pageType 0, 1 and 2 requests and tested by the click and menu code. 121
     * matches the first tab, pageType 2 starts at 23002, and 3 or 23011 switch pageType 0 to other
     * request methods.
     */
    Integer filterType = 121;
    /**
     * One-based page number sent with each request. onResponse increments it only after a page of
     * at least 10 items, and every reset path sets it back to 1 before reloading.
     */
    private Integer pageNumber = 1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // "forPage" is always written by newInstance, so getInt returns the requested type, while
        // "paramId" may be absent.
        if (getArguments() != null) {
            pageType = getArguments().getInt("forPage");
            if (getArguments().containsKey("paramId"))
                paramId = getArguments().getString("paramId");
            // Aligns the starting filter with the first tab of the pageType 2 header, whose click
            // handler also sets 23002.
            if(pageType == 2)
                filterType = 23002;
        }

        // Swipe refresh restarts from page 1 through initRequest. onResponse stops the spinner on
        // every response, success or failure.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRequest();
            }
        });
        // initList must run before loadData, because onResponse reads wrapAdapter, which initList
        // creates; a response handled before that would throw a NullPointerException on the null
        // wrapper.
        initList();

        // For pageType 14 a loading indicator is opened right after this call. onResponse closes
        // it on both the failure path and the success branch for code 119.
        loadData();

        //直播列表
        if(pageType == 14)
            this.activity.showLoading(null);
    }

    @Override
    public void onError(int eventcode) {
        super.onError(eventcode);
    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);
        // Event type 18 scrolls the list back to its first position; other event types only reach
        // the base class.
        if (message.getType() == 18) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onResponse(int eventcode, Object _result) {
        super.onResponse(eventcode, _result);

        // Runs before the status check so that a failed request also stops the swipe spinner.
        refreshLayout.setRefreshing(false);
        // Every branch below appends to this adapter. The casts in each branch assume the response
        // class matches the event code.
        MultiTypeContentAdapter contentAdapter = (MultiTypeContentAdapter) wrapAdapter.j();

        // Every result is treated as a BaseResponse. Any status other than 1 shows the server's
        // info text and leaves the list and pageNumber unchanged, so a later load-more asks for
        // the same page again.
        BaseResponse response = (BaseResponse)_result;
        if(!response.getStatus().equals(1)) {
            showToast(response.getInfo());
            // Only the live list opens a loading indicator in onActivityCreated, so only code 119
            // closes one on failure.
            if(eventcode == 119)
                this.activity.dismissLoading();
            return;
        }

        // Pattern shared by most branches: append, call u(), then either advance pageNumber or
        // call b(true). Example: 10 items on page 1 set pageNumber to 2; 4 items leave it at 1 and
        // call b(true).
        if(eventcode == 54) {
            GetWorkOfAnchorResponse result = (GetWorkOfAnchorResponse)_result;
            contentAdapter.a((Collection) result.getData());
            contentAdapter.u();
            // A page is taken as full at 10 items. This branch compares the size of the returned
            // data, like the project branches further down.
            if(result.getData().size() < 10)
                contentAdapter.b(true);
            else
                pageNumber++;
        }
        else if(eventcode == 153) {
            // Uses the same response class as code 54, but each item is marked with switch_krpano
            // 1 and switch_totop 0 before it is added.
            GetWorkOfAnchorResponse result = (GetWorkOfAnchorResponse)_result;
            // A null list calls b(true) and returns before u(), so nothing is appended and
            // pageNumber stays where it was.
            if(result.getData() == null){
                contentAdapter.b(true);
                return;
            }
            for (int i = 0; i<result.getData().size(); i++){
                result.getData().get(i).switch_krpano = 1;
                result.getData().get(i).switch_totop = 0;
            }

            contentAdapter.a((Collection) result.getData());
            contentAdapter.u();
            if(result.getData().size() < 10)
                contentAdapter.b(true);
            else
                pageNumber++;
        }
        //文章列表
        else if(eventcode == 149) {
            // This response exposes its list as the public data field rather than through
            // getData().
            ArticleListResponse result = (ArticleListResponse)_result;
            // A null article list adds nothing and ends the paging.
            if(result.data != null)
                contentAdapter.a((Collection) result.data);
            contentAdapter.u();
            if(result.data == null || result.data.size() < 10)
                contentAdapter.b(true);
            else
                pageNumber++;
        }

        else if(eventcode == 63) {
            GetLikeWorkOfAnchorResponse result = (GetLikeWorkOfAnchorResponse)_result;
            contentAdapter.a((Collection) result.getData());
            contentAdapter.u();
            if(result.getData().size() < 10)
                contentAdapter.b(true);
            else
                pageNumber++;
        }

        //我喜欢的
        else if(eventcode == 75) {
            GetFavoriteOfAnchorResponse result = (GetFavoriteOfAnchorResponse)_result;
            contentAdapter.a((Collection) result.getData());
            contentAdapter.u();
            if(result.getData().size() < 10)
                contentAdapter.b(true);
            else
                pageNumber++;
        }
        else if(eventcode == 64) {
            // The whole list is appended at once, b(true) is called right away, and pageNumber
            // never advances in this branch.
            GetChannelResponse result = (GetChannelResponse) _result;
            contentAdapter.a((Collection) result.getData());
            contentAdapter.u();
            contentAdapter.b(true);
        }
        else if(eventcode == 65) {
            GetProjectOfFocusAnchorResponse result = (GetProjectOfFocusAnchorResponse) _result;
            // The empty view appears only when page 1 comes back empty and is hidden otherwise.
            // Branches 66 and 71 do the same.
            if(result.getData().size() == 0 && pageNumber.equals(1))
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
            contentAdapter.a((Collection) result.getData());
            contentAdapter.u();
            if (result.getData().size() < 10)
                contentAdapter.b(true);
            else
                pageNumber++;

        }

        //获取历史记录
        else if(eventcode == 66) {
            GetHistoryResponse result = (GetHistoryResponse) _result;
            if(result.getData().size() == 0 && pageNumber.equals(1))
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
            contentAdapter.a((Collection) result.getData());
            contentAdapter.u();
            if (result.getData().size() < 10)
                contentAdapter.b(true);
            else
                pageNumber++;
        }

        else if(eventcode == 71) {
            GetProjectForDistrictResponse result = (GetProjectForDistrictResponse) _result;
            if(result.getData().size() == 0 && pageNumber.equals(1))
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
            contentAdapter.a((Collection) result.getData());
            contentAdapter.u();
            if (result.getData().size() < 10)
                contentAdapter.b(true);
            else
                pageNumber++;
        }

        //查标签列表
        else if(eventcode == 72) {
            GetTagListForSearchPageResponse result = (GetTagListForSearchPageResponse) _result;
            contentAdapter.a((Collection) result.getData());
            contentAdapter.u();
            if (result.getData().size() < 10)
                contentAdapter.b(true);
            else
                pageNumber++;
        }

        else if(eventcode == 74) {
            GetProjectForTagResponse result = (GetProjectForTagResponse) _result;
            contentAdapter.a((Collection) result.getData());
            contentAdapter.u();
            if (result.getData().size() < 10)
                contentAdapter.b(true);
            else
                pageNumber++;
        }

        //获取直播列表
        else if(eventcode == 119) {
            // Live entries are not added as they arrive. Each LiveInfo is copied into a new
            // Project, so the pageType 14 click handler, which casts items to Project, can read
            // them.
            List<LiveInfo> live_infoList = ((LiveListResponse)_result).data;
            List<BaseModel> list = new ArrayList<BaseModel>();
            // A null list skips the loop, appends an empty list and takes the b(true) path below.
            for (int i = 0; live_infoList != null && i < live_infoList.size(); i++) {
                LiveInfo live_info = live_infoList.get(i);
                BaseModel baseModel = new Project();
                baseModel.setId(live_info.id);
                baseModel.setName(live_info.name);
                baseModel.setThumburl(live_info.cover_url);
                baseModel.live_status = live_info.live_status;
                baseModel.setObj_type(10001); //表示类型为live，需要直接播放
                baseModel.setAnchor_id(live_info.anchor_id);
                // The anchor nickname and avatar are copied only when anchorInfo is present;
                // otherwise they stay unset on the new Project.
                if(live_info.anchorInfo != null) {
                    baseModel.setNickname(live_info.anchorInfo.nickname);
                    baseModel.setHeadimgurl(live_info.anchorInfo.headimgurl);
                }
                list.add(baseModel);
            }
            contentAdapter.a((Collection) list);
            contentAdapter.u();

            // The threshold of 10 matches the page size that loadData passes to getLiveListByTag.
            // Example: 10 entries on page 1 move pageNumber to 2; 3 entries call b(true).
            if(live_infoList != null && live_infoList.size() >= 10)
                pageNumber++;
            else
                contentAdapter.b(true);

            // Closes the indicator opened in onActivityCreated. Later pages also reach this call
            // after their own load.
            this.activity.dismissLoading();
        }

        //删除作品
        else if(eventcode == 9900 || eventcode == 13400
                || eventcode == 148 || eventcode == 154 || eventcode == 155) {

            // After any of these action codes the list is emptied and reloaded from page 1, so
            // changed or removed items are refreshed from the server rather than patched locally.
            contentAdapter.a(new ArrayList<>());
            wrapAdapter.e();
            pageNumber = 1;
            loadData();

            // Codes 154 and 155 show the server's own message; the other codes show a fixed alert.
            if(eventcode == 154 || eventcode == 155)
                showToast(response.getInfo());
            else
                showAlert("删除成功");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // pageType 8 needs a valid anchor. Becoming visible without one opens LoginActivity, and
        // loadData sends nothing in that case.
        if(pageType == 8) {
            if(isVisibleToUser && !AppPrefs.isAnchorValid())
                presenter.startActivity(LoginActivity.class);
        }
    }

    private void initList() {
        List<BaseModel> list = new ArrayList<>();
        // The adapter is given pageType, paramId and presenter, and starts from an empty list that
        // onResponse fills page by page.
        MultiTypeContentAdapter contentAdapter = new MultiTypeContentAdapter(list, pageType, paramId, presenter);
        int itemCount = 5;
        contentAdapter.j(itemCount);

        // Two vertical staggered columns are the default. Only the second pageType 2 tab swaps in
        // a linear layout.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The RecyclerView displays the wrapper, and header views are added to it. This is why the
        // click handler shifts positions by one for pageTypes 0 to 2.
        wrapAdapter = new a_2(contentAdapter);
        wrapAdapter.c(recyclerView);
        recyclerView.setAdapter(wrapAdapter);

        // Set to true only for pageTypes that add a header. It is passed to the spacing
        // decoration, which is built once below.
        boolean useGap = false;

        if (pageType == 0) {
            View view = View.inflate(getContext(), R.layout.tab_work, null);
            final Button tabOne = (Button) view.findViewById(R.id.btn_one);
            final Button tabTwo = (Button) view.findViewById(R.id.btn_two);
            final Button tabFore = (Button) view.findViewById(R.id.btn_fore);
            final Button tabThree = (Button) view.findViewById(R.id.btn_three);
            final Button tabFive = (Button) view.findViewById(R.id.btn_five);
            final Button tabMaterial = view.findViewById(R.id.btn_material);

            Anchor anchor = AppPrefs.getAnchor();
            // tabMaterial is visible only when paramId equals the stored anchor's id; a null
            // anchor or a null paramId hides it.
            if(anchor != null && paramId != null && paramId.equals(anchor.getId()))
                tabMaterial.setVisibility(View.VISIBLE);
            else
                tabMaterial.setVisibility(View.GONE);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getId() == R.id.btn_material) {
                        presenter.startActivity(MaterialActivity.class);
                        return;
                    }
                    // Every tab click shows the spinner, resets all five tabs to btn_black, then
                    // gives only the clicked one btn_white.
                    refreshLayout.setRefreshing(true);
                    tabOne.setBackgroundResource(R.drawable.btn_black);
                    tabTwo.setBackgroundResource(R.drawable.btn_black);
                    tabThree.setBackgroundResource(R.drawable.btn_black);
                    tabFore.setBackgroundResource(R.drawable.btn_black);
                    tabFive.setBackgroundResource(R.drawable.btn_black);

                    // Tab-to-filter mapping: one 121, two 130, three 3, fore 10001, five 23011.
                    // loadData turns 23011 into an article request and 3 into a pano space
                    // request.
                    if (v.getId() == R.id.btn_one) {
                        tabOne.setBackgroundResource(R.drawable.btn_white);
                        filterType = 121;
                    }
                    if (v.getId() == R.id.btn_two) {
                        tabTwo.setBackgroundResource(R.drawable.btn_white);
                        filterType = 130;
                    }
                    if (v.getId() == R.id.btn_three) {
                        tabThree.setBackgroundResource(R.drawable.btn_white);
                        filterType = 3;
                    }
                    if (v.getId() == R.id.btn_fore){
                        tabFore.setBackgroundResource(R.drawable.btn_white);
                        filterType = 10001;
                    }
                    if (v.getId() == R.id.btn_five){
                        tabFive.setBackgroundResource(R.drawable.btn_white);
                        filterType =  23011;
                    }
                    // The adapter is cleared and pageNumber reset before loadData so that page 1
                    // of the new filter is not appended to the old results.
                    contentAdapter.a(new ArrayList<>());
                    wrapAdapter.e();
                    pageNumber = 1;
                    loadData();
                }
            };
            tabOne.setOnClickListener(listener);
            tabTwo.setOnClickListener(listener);
            tabFore.setOnClickListener(listener);
            tabThree.setOnClickListener(listener);
            tabFive.setOnClickListener(listener);
            // tabMaterial gets its own SingleClickListener instead of the shared tab listener, so
            // tapping it leaves filterType and the list untouched.
            tabMaterial.setOnClickListener(new SingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    presenter.startActivity(MaterialActivity.class);
                }
            });
            // With the header added, the tab bar occupies wrapper position 0 and real items start
            // at 1.
            wrapAdapter.b(view);
            useGap = true;

        } else if (pageType == 1) {
            // The pageType 1 header has two tabs with the same 121 and 130 filters as the first
            // two tabs of pageType 0.
            View view = View.inflate(getContext(), R.layout.tab_me_work, null);
            Button tabOne = (Button) view.findViewById(R.id.btn_one);
            Button tabTwo = (Button) view.findViewById(R.id.btn_two);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshLayout.setRefreshing(true);
                    tabOne.setBackgroundResource(R.drawable.btn_black);
                    tabTwo.setBackgroundResource(R.drawable.btn_black);

                    if (v.getId() == R.id.btn_one) {
                        tabOne.setBackgroundResource(R.drawable.btn_white);
                        filterType = 121;
                    }
                    if (v.getId() == R.id.btn_two) {
                        tabTwo.setBackgroundResource(R.drawable.btn_white);
                        filterType = 130;
                    }
                    contentAdapter.a(new ArrayList<>());
                    wrapAdapter.e();
                    pageNumber = 1;
                    loadData();
                }
            };
            tabOne.setOnClickListener(listener);
            tabTwo.setOnClickListener(listener);
            wrapAdapter.b(view);
            useGap = true;

        } else if (pageType == 2) {
            View view = View.inflate(getContext(), R.layout.tab_selected_work, null);
            Button tabOne = (Button) view.findViewById(R.id.btn_one);
            Button tabTwo = (Button) view.findViewById(R.id.btn_two);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshLayout.setRefreshing(true);
                    tabOne.setBackgroundResource(R.drawable.btn_black);
                    tabTwo.setBackgroundResource(R.drawable.btn_black);

                    // setCompoundDrawables uses the drawable's bounds, so each drawable gets
                    // bounds from its minimum size first. Both tabs get their default left
                    // drawable, then the clicked tab gets a different one below.
                    Drawable drawable1= getResources().getDrawable(2131231467);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    Drawable drawable2= getResources().getDrawable(2131231307);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    tabOne.setCompoundDrawables(drawable1,null,null,null);
                    tabTwo.setCompoundDrawables(drawable2,null,null,null);

                    if (v.getId() == R.id.btn_one) {
                        tabOne.setBackgroundResource(R.drawable.btn_white);
                        Drawable drawable= getResources().getDrawable(2131231468);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tabOne.setCompoundDrawables(drawable,null,null,null);
                        filterType = 23002;
                        // Filter 23002 uses the two-column grid. The decoration is removed before
                        // being added so that repeated clicks never stack two copies.
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.removeItemDecoration(spaceDecoration);
                        recyclerView.addItemDecoration(spaceDecoration);
                    }
                    if (v.getId() == R.id.btn_two) {
                        tabTwo.setBackgroundResource(R.drawable.btn_white);
                        Drawable drawable= getResources().getDrawable(2131231308);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tabTwo.setCompoundDrawables(drawable,null,null,null);
                        filterType =  23003;
                        // Filter 23003 switches to a single-column linear list and drops the
                        // spacing decoration.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.removeItemDecoration(spaceDecoration);
                    }
                    contentAdapter.a(new ArrayList<>());
                    wrapAdapter.e();
                    pageNumber = 1;
                    loadData();
                }
            };
            tabOne.setOnClickListener(listener);
            tabTwo.setOnClickListener(listener);
            wrapAdapter.b(view);
            useGap = true;
        }

        // Created only on first use, with spacing 24 and the header flag computed above.
        if (spaceDecoration == null) {
            spaceDecoration = new GridSpacingItemDecoration(24, useGap);
        }
        recyclerView.addItemDecoration(spaceDecoration);
        wrapAdapter.e();

        // Load-more calls loadData with the current pageNumber, which onResponse has already
        // advanced after the last full page.
        contentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);

        // Item and child-view clicks are routed by pageType. The casts assume each list holds the
        // item class its branch names, such as Channel for 7, Topic for 10 and History for 9.
        contentAdapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a tap that ClickUtils.isDoubleClick reports, so a quick double tap
                // cannot open two screens.
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                if(pageType == 7) {
                    // Channel id "5" opens HistoryActivity with type 14 instead of the channel
                    // project list.
                    if(((Channel)adapter.f().get(position)).getId().equals("5"))
                        HistoryActivity.start(presenter, 14);
                    else
                        presenter.startActivityWithParam(ChannelProjectActivity.class, ((Channel)adapter.f().get(position)).getId()+"");
                }

                else if(pageType == 10)
                    presenter.startActivityWithParam(TopicDetailActivity.class, ((Topic)adapter.f().get(position)).getId()+"");

                else if(pageType == 11 || pageType == 12 || pageType == 13) {
                    // For these list kinds, obj_type 130 or 10001 opens MD360PlayerActivity. Any
                    // other type goes to PlayVRActivity with the id and the type as a string.
                    BaseModel baseModel = (BaseModel) adapter.f().get(position);

                    if(baseModel.getObj_type() == 130 || baseModel.getObj_type() == 10001)
                        MD360PlayerActivity.play(getContext(), baseModel.getObj_type(), baseModel.getId());
                    else
                        presenter.startActivityWith2Params(PlayVRActivity.class, baseModel.getId(), baseModel.getObj_type()+"");
                }

                else if(pageType == 0 || pageType == 1 || pageType == 2) {
                    //列表含头部视图
                    int pos = position - 1;
                    // Example: with the header at position 0, tapping position 3 reads the item at
                    // index 2.
                    BaseModel baseModel = (BaseModel) adapter.f().get(pos);
                    if (view.getId() == R.id.imgCover) {
                        // With filterType 3 the cover opens ShotActivity with the item id, the
                        // floor id when floorInfo exists (otherwise null), and the fixed string
                        // "160".
                        if (filterType == 3) {
                            Context context = getContext();
                            String www = baseModel.id;
                            BaseModel floorInfo = baseModel.floorInfo;
                            ShotActivity.start(context, www, floorInfo != null ? floorInfo.id : null,  "160");
                        }
                        else {
                            //文章
                            if (baseModel.getObj_type() == 0)
                                presenter.startActivityWith2Params(ArticleWebViewActivity.class, "https://www.vrhome.example/Site/VRHome/communitydetailforapp?id=" + baseModel.getId(),
                                        new JsonParser().toJson(adapter.f().get(pos)));
                            else if(baseModel.getObj_type() == 23002)
                                presenter.startActivityWithParam(TopicDetailActivity.class, ((Topic)adapter.f().get(pos)).getId()+"");
                            else if(baseModel.getObj_type() == 130 || baseModel.getObj_type() == 10001)
                                MD360PlayerActivity.play(getContext(), baseModel.getObj_type(), baseModel.getId());
                            else
                                presenter.startActivityWith2Params(PlayVRActivity.class, baseModel.getId(), baseModel.getObj_type()+"");
                        }

                    }
                    else if (view.getId() == R.id.tv_shoot_loc) {
                        // Passes the item name first and its id second.
                        presenter.startActivityWith2Params(LocationDetailActivity.class, baseModel.getName(), baseModel.getId());
                    }

                    else if (view.getId() == R.id.tv_live) {
                        // Sends the fixed type "10001" together with the item id.
                        presenter.startActivityWith2Params(RVListActivity.class, "10001", baseModel.getId());
                    }
                    else if (view.getId() == R.id.editBtn)
                        showItemMenu(baseModel);
                }
                else if(pageType == 9) {
                    // History entries play by getKrpano_id rather than the history id, and only
                    // type 130 goes to the 360 player.
                    History history = (History)adapter.f().get(position);

                    if(history.getObj_type() == 130)
                        MD360PlayerActivity.play(getContext(), 130, history.getKrpano_id());
                    else
                        presenter.startActivityWith2Params(PlayVRActivity.class, history.getKrpano_id(), history.getObj_type()+"");
                }

                // 查看直播
                else if(pageType == 14){
                    // Items here were built as Project in the code 119 branch, so the cast holds,
                    // and all of them are played as type 10001.
                    BaseModel baseModel = ((Project)adapter.f().get(position));
                    MD360PlayerActivity.play(getContext(), 10001, baseModel.getId());
                }

                // 播放
                else if(pageType == 8) {
                    BaseModel baseModel = (BaseModel)adapter.f().get(position);

                    if(baseModel.getObj_type() == 130 || baseModel.getObj_type() == 10001)
                        MD360PlayerActivity.play(getContext(), baseModel.getObj_type(), baseModel.getId());
                    else
                        presenter.startActivityWith2Params(PlayVRActivity.class, baseModel.getId(), baseModel.getObj_type()+"");
                }
            }
        });
    }

    private void loadData() {
        // Dispatches on pageType. Values 3 to 6, and any value not listed, send no request.
        if (pageType == 0) {
            // filterType is unboxed and compared by value against int literals, so 23011 and 3
            // match even though the field is an Integer.
            if(filterType == 23011)
                request.getArticleList(paramId, "", pageNumber);
            else if(filterType == 3)
                request.getPanoSpaceList(pageNumber);
            else
                request.getWorkOfAnchor(paramId, filterType, pageNumber);
        }
        else if (pageType == 1)
            request.getLikeWorkOfAnchor(paramId, filterType, pageNumber);
        else if (pageType == 2)
            request.getFavoriteOfAnchor(paramId, filterType, pageNumber);

        else if (pageType == 7)
            request.getChannel();
        else if (pageType == 8) {
            // Returns without a request when the anchor is not valid; setUserVisibleHint sends the
            // user to login instead.
            if(!AppPrefs.isAnchorValid()) return;
            request.getProjectOfFocusAnchor(pageNumber);
        }

        else if (pageType == 9)
            request.getHistory(pageNumber);

        else if (pageType == 10)
            request.getTagListForSearchPage(pageNumber);

        else if (pageType == 11)
            request.getProjectForTag(paramId, pageNumber);

        else if (pageType == 12) {
            // Falls back to AppPrefs.getClosestDistrict() when no paramId was given. pageTypes 12
            // and 13 differ only in the type code they send, 21004 versus 22001.
            String channelId = paramId == null?AppPrefs.getClosestDistrict().getId():paramId;
            request.getProjectForDistrict(channelId, 21004, pageNumber);
        }

        else if (pageType == 13) {
            String channelId = paramId == null?AppPrefs.getClosestDistrict().getId():paramId;
            request.getProjectForDistrict(channelId, 22001, pageNumber);
        }

        else if (pageType == 14) {
            // The last argument requests 10 items per page, the same size onResponse checks before
            // advancing.
            request.getLiveListByTag(-1, pageNumber, 10);
        }
    }

    /**
     * Full reload, used by swipe refresh. pageNumber must be set to 1 before loadData reads it;
     * b(false), c(true) and emptying the adapter come in between.
     */
    public void initRequest() {
        MultiTypeContentAdapter contentAdapter = (MultiTypeContentAdapter) wrapAdapter.j();
        pageNumber = 1;
        contentAdapter.b(false);
        contentAdapter.c(true);
        contentAdapter.a(new ArrayList<>());
        loadData();
    }

    /**
     * The id is stored only when it is non-null, so a null id leaves paramId null in
     * onActivityCreated.
     */
    public static WorkListFragment newInstance(int pageType, String id) {
        WorkListFragment fragment = new WorkListFragment();
        Bundle args = new Bundle();
        args.putInt("forPage", pageType);
        if (id != null)
            args.putString("paramId", id);
        fragment.setArguments(args);
        return fragment;

    }
    /**
     * Same as the two-argument factory, with no paramId stored.
     */
    public static WorkListFragment newInstance(int pageType) {
        WorkListFragment fragment = new WorkListFragment();
        Bundle args = new Bundle();
        args.putInt("forPage", pageType);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * The labels are chosen by the same tests that ItemMenuListener uses to map positions to
     * actions, so the two must change together; otherwise a tap would run the wrong action.
     */
    void showItemMenu(BaseModel model) {
        List<String> menuNames = Arrays.asList("编辑作品", "删除作品");
        if(filterType == 3) {
            menuNames = Arrays.asList( "重命名", "删除");
        }
        else if(model.getObj_type() == 0) { //文章
            menuNames = Arrays.asList("修改文章", "文章设置", "分享", "删除");
        }
        else {
            Project project = (Project) model;
            // Example: a live item (10001) with is_relate 0 and any live_status other than "3"
            // gets three entries; with live_status "3" it gets two. Any other non-article type
            // keeps the default two-entry list.
            boolean showLiveList = (model.getObj_type() == 10001 && project.is_relate == 0 && !"3".equals(project.live_status));

            if (model.getObj_type() == 10001) {
                if (showLiveList)
                    menuNames = Arrays.asList("前往直播", "直播管理", "删除直播");
                else
                    menuNames = Arrays.asList("直播管理", "删除直播");
            }
        }

        class ItemMenuListener implements OptionListDialog.OptionSelectedListener {
            @Override
            public void onOptionSelected(int position) {
                // For pano spaces, position 0 renames and position 1 deletes.
                if(filterType == 3) {
                    if(position == 0) {
                        new InputDialog(getContext(), "重命名", "取消", "确定", new InputDialog.InputCallback() {
                            @Override
                            public void onInput(InputDialog dialog, String input) {
                                dialog.dismiss();
                            }
                        }, new InputDialog.InputCallback() {
                            @Override
                            public void onInput(InputDialog dialog, String input) {
                                // An empty name keeps the dialog open and shows a prompt. A
                                // non-empty name closes the dialog and saves it with the item id.
                                if (input.length() <= 0) {
                                    showToast("请输入名称");
                                } else {
                                    dialog.dismiss();
                                    request.doSavePanoSpace(model.id, input);
                                }
                            }
                        }, model.getName(), "请输入名称").show();
                    }
                    else if(position == 1) {
                        confirmDelete(model);
                    }
                }
                //文章
                else if(model.getObj_type() == 0) {
                    if (position == 0)
                        presenter.startActivityWithParam(CommunityEditActivity.class, model.getId());
                    else if (position == 1) {
                        presenter.startActivityWith2Params(CommunitySettingActivity.class, null, model.getId());
                    }
                    else if (position == 2) {
                        ShareDialog dialog = new ShareDialog(getActivity());
                        dialog.setCancelable(true);

                        // A share payload is built only when the item has none, and it is stored
                        // on the model, so later shares of the same item reuse it.
                        if(model.getWxShare() == null) {
                            WxShare ws = new WxShare();
                            ws.setTitle(model.getTitle());
                            ws.setThumburl(model.getCover_url());
                            ws.setClick_url("https://www.vrhome.example/Site/VRHome/communitydetail?id=" + model.getId());
                            model.setWxShare(ws);
                        }

                        dialog.setModel(model);
                        dialog.show();
                    }
                    else if (position == 3) {
                        confirmDelete(model);
                    }
                }
                else {
                    Project project = (Project) model;
                    boolean showLiveList = (model.getObj_type() == 10001 && project.is_relate == 0 && !"3".equals(project.live_status));
                    // Position mapping: with showLiveList the menu is go-to, manage, delete at 0,
                    // 1, 2; without it, edit or manage at 0 and delete at 1. Position 1 with
                    // showLiveList true skips this line and matches the edit condition next.
                    if ((position == 0 && showLiveList)) {
                        presenter.startActivityWith2Params(RVListActivity.class, "10001", model.getId());
                        return;
                    }
                    if (position == 0 || (position == 1 && showLiveList)) {
                        //普通视频
                        if (model.getObj_type() == 130) {
                            presenter.startActivityWithParam(EditVrVideoActivity.class, model.getId());
                        }
                        //直播
                        else if(model.getObj_type() == 10001) {
                           // Live items open CreateLiveActivity with the whole Project serialized
                           // to JSON, while the other types pass only the id.
                           presenter.startActivityWithParam(CreateLiveActivity.class, new JsonParser().toJson(project));
                        }
                        else
                            presenter.startActivityWithParam(EditVrManYouActivity.class, model.getId());
                    } else if (position == 1 || (position == 2 && showLiveList)) {
                        confirmDelete(model);
                    }
                }
            }
        }

        OptionListDialog dialog = new OptionListDialog(getContext(), menuNames, new ItemMenuListener());
        dialog.show();
    }

    void confirmDelete(BaseModel model) {
        // Labels and listeners sit on opposite slots. The confirm slot shows 取消 and only
        // dismisses, while the cancel slot shows 确认 and performs the deletion.
        MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessageText("确定要删除吗?");
        dialog.setConfirmText("取消");
        dialog.setCancelText("确认");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // The kind of delete follows filterType and obj_type in the same order as
                // showItemMenu: pano space, article, live, then any other project.
                if(filterType == 3) {
                    request.doDelPanoSpace(model.id);
                    // Besides the server request, FileUtils.deleteFile is called on outputDir/
                    // plus the floor id under external storage, but only when floorInfo is
                    // present.
                    String filePath = Environment.getExternalStorageDirectory() + "/" + "outputDir/"; //save file path
                    if (model.floorInfo != null)
                        FileUtils.deleteFile(new File(filePath + model.floorInfo.id));
                }
                else if(model.getObj_type() == 0)
                    request.doDelArticle(model.getId(), 0);
                else if(model.getObj_type() == 10001) {
                    // Live items are deleted through doSaveLive with delete set to "1" rather than
                    // through a separate delete call.
                    DoAddLiveRequest dlr = new DoAddLiveRequest();
                    dlr.id = model.getId();
                    dlr.delete = "1";
                    request.doSaveLive(dlr);
                }
                else
                    request.delProject(model.getId());
            }
        });
        dialog.show();
    }
}
