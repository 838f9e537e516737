/*
 * Shows one of several paged feeds in a pull-to-refresh list, choosing the feed, the request and
 * the click behaviour from the pageType argument. initRequest resets the page counter and adapter,
 * then calls loadData, which requests the current pageNumber. onResponse appends the returned
 * items and either advances pageNumber or calls adapter.b(true) when the reported total is under
 * 10. Scrolling to the end calls loadData again, while a swipe, or an event for pageType 7,
 * restarts from page one. Item child clicks open detail screens, toggle follow or praise through a
 * separate one-off ApiClient, or post events, depending on pageType.
 */
package com.gardarel.vr.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.AnchorInfoActivity;
import com.gardarel.vr.activity.ArticleWebViewActivity;
import com.gardarel.vr.activity.LoginActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.adapter.FeedAdapter;
import com.gardarel.vr.immerse.MD360PlayerActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.article.ArticleInfo;
import com.gardarel.vr.protocol.business.ArticleListResponse;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.DoFocusResponse;
import com.gardarel.vr.protocol.business.DoPraiseResponse;
import com.gardarel.vr.protocol.business.GetCommentMessageResponse;
import com.gardarel.vr.protocol.business.GetDiscussMessageResponse;
import com.gardarel.vr.protocol.business.GetFansListResponse;
import com.gardarel.vr.protocol.business.GetFocusListResponse;
import com.gardarel.vr.protocol.business.GetFocusMessageResponse;
import com.gardarel.vr.protocol.business.GetPraiseMessageResponse;
import com.gardarel.vr.protocol.business.GetProjectForDistrictResponse;
import com.gardarel.vr.protocol.business.GetRemindRecordListResponse;
import com.gardarel.vr.protocol.business.SearchTagResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Message;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Tag;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.util.ClickUtils;
import com.gardarel.vr.util.UrlOpener;
import com.gardarel.vr.widget.CommentListDialog;
import com.gardarel.vr.widget.ShareDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * des:通用列表
 * <p>
 */
@ContentView(R.layout.fragment_content_list)
public class ContentListFragment extends BaseFragment {

    private FeedAdapter adapter;

    // selects which list is loaded and how item clicks are handled (argument "forPage")
    private int pageType = -1;

    /**
     * Argument for the feed requests, whose role depends on pageType: it goes to getPraiseMessage,
     * getFocusList, getProjectForDistrict, getFansList, searchTag or getArticleList. For pageType
     * 7 an event can replace it, and null there makes loadData fall back to the closest saved
     * district.
     */
    public String paramId = null;
    private Integer typeId = 121;
    /**
     * Page asked for by loadData; initRequest resets it to 1, and onResponse raises it only after
     * a response whose total is 10 or more.
     */
    private Integer pageNumber = 1;

    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    @ViewInject(R.id.swiperefreshlayout)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.empty_view)
    private View emptyView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments pageType stays -1, which matches no branch in loadData, so nothing is
        // ever requested.
        if (getArguments() != null) {
            pageType = getArguments().getInt("forPage");
            if (getArguments().containsKey("paramId")) {
                // newInstance always stores this key, possibly with a null value, in which case
                // paramId stays null.
                paramId = getArguments().getString("paramId");
            }
        }
        // A swipe restarts the feed from page one through initRequest rather than loading the next
        // page.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRequest();
            }
        });
        // The adapter is built with the pageType read just above, and initRequest clears and
        // resets that adapter, so this order must hold.
        initAdapter();
        initRequest();
    }

    @Override
    public void onError(int requestType) {
        super.onError(requestType);
    }


    /**
     * Only the project feed (pageType 7) reacts: an event of type 40 carries in its tag the id
     * that loadData then passes to getProjectForDistrict, and the feed reloads from page one.
     */
    @Override
    @Subscribe
    public void onEvent(EventMessage messageEvent) {
        if (messageEvent.getType() == 40 && pageType == 7) {
            paramId = messageEvent.getTag();
            initRequest();
        }
    }

    @Override
    public void onResponse(int requestType, Object o) {
        super.onResponse(requestType, o);
        // Stopped before any status check, so the spinner clears even when the server reports a
        // failure.
        refreshLayout.setRefreshing(false);
        BaseResponse _BaseResponse = (BaseResponse) o;
        // A null response leaves the list and the empty view as they are.
        if (_BaseResponse == null) return;
        // Any status other than 1 shows the server's info text and ends the pending load. The
        // list is left untouched.
        if (!_BaseResponse.getStatus().equals(1)) {
            showToast(_BaseResponse.getInfo());
            adapter.u();
        } else {
            // Remind records: unlike most branches, an empty first page does not reveal emptyView.
            if (requestType == 34) {
                GetRemindRecordListResponse response = (GetRemindRecordListResponse) o;

                adapter.a((Collection) response.getData());
                adapter.u();
                // Paging rule shared by the paged branches below: a total under 10 calls
                // adapter.b(true) and keeps pageNumber, otherwise pageNumber advances. For
                // example, a total of 7 calls b(true) with pageNumber still 1, while a total of 25
                // moves pageNumber from 1 to 2, so the next load-more asks for page 2.
                if (response.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    pageNumber++;
                }
            } else if (requestType == 59) {
                GetFocusMessageResponse response = (GetFocusMessageResponse) o;
                // emptyView is shown only when the first page comes back empty; an empty later
                // page just appends nothing.
                if (response.getData().size() == 0 && pageNumber == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.a((Collection) response.getData());
                adapter.u();
                if (response.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    pageNumber++;
                }
            } else if (requestType == 58) {
                GetPraiseMessageResponse response = (GetPraiseMessageResponse) o;
                if (response.getData().size() == 0 && pageNumber == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.a((Collection) response.getData());
                adapter.u();
                if (response.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    pageNumber++;
                }
            } else if (requestType == 57) {
                GetCommentMessageResponse response = (GetCommentMessageResponse) o;
                if (response.getData().size() == 0 && pageNumber == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.a((Collection) response.getData());
                adapter.u();
                if (response.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    pageNumber++;
                }
            } else if (requestType == 56) {
                GetDiscussMessageResponse response = (GetDiscussMessageResponse) o;
                if (response.getData().size() == 0 && pageNumber == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.a((Collection) response.getData());
                adapter.u();
                if (response.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    pageNumber++;
                }
            } else if (requestType == 62) {
                GetFocusListResponse response = (GetFocusListResponse) o;
                if (response.getData().size() == 0 && pageNumber == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.a((Collection) response.getData());
                adapter.u();
                if (response.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    pageNumber++;
                }
            } else if (requestType == 71) {
                // District projects never reveal emptyView, even when the first page is empty.
                GetProjectForDistrictResponse response = (GetProjectForDistrictResponse) o;
                adapter.a((Collection) response.getData());
                adapter.u();
                if (response.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    pageNumber++;
                }
            } else if (requestType == 124) {
                GetFansListResponse response = (GetFansListResponse) o;
                if (response.getData().size() == 0 && pageNumber == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.a((Collection) response.getData());
                adapter.u();
                if (response.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    pageNumber++;
                }
            } else if (requestType == 10100) {
                // Tag search is not paged: the results are appended once, b(true) is called every
                // time, and pageNumber is never advanced.
                SearchTagResponse _SearchTagResponse = (SearchTagResponse) o;
                adapter.a((Collection) _SearchTagResponse.data);
                adapter.u();
                adapter.b(true);
            } else if (requestType == 149) {
                ArticleListResponse response = (ArticleListResponse) o;
                List<ArticleInfo> list = response.data;
                // A null or empty first page shows emptyView and returns before the adapter calls
                // below, so pageNumber stays at 1.
                if ((list == null || list.size() == 0) && pageNumber == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                // Any page with items, or an empty page after the first, hides emptyView again.
                emptyView.setVisibility(View.GONE);
                if (response.data != null) {
                    // When paramId is set and does not contain admin_recommend_status, every
                    // article's tag list is set to null before the items are added, so those
                    // articles carry no tags.
                    if (!TextUtils.isEmpty(paramId) && !paramId.contains("admin_recommend_status")) {
                        for (ArticleInfo info : response.data) {
                            info.setTagList(null);
                        }
                    }
                    adapter.a((Collection) response.data);
                }
                adapter.u();
                if (response.getTotal() < 10) {
                    adapter.b(true);
                } else {
                    pageNumber++;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores forPage and paramId as arguments that onActivityCreated reads back; a fragment built
     * with the plain constructor gets pageType -1.
     */
    public static ContentListFragment newInstance(int forPage, String _paramId) {
        ContentListFragment fragment = new ContentListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("forPage", forPage);
        arguments.putString("paramId", _paramId);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void initAdapter() {
        // pageType must already be read from the arguments here, because the adapter is given its
        // value at construction.
        adapter = new FeedAdapter(new ArrayList(), pageType);
        adapter.j(1);

        LinearLayoutManager _GridLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(_GridLayoutManager);
        recyclerView.setAdapter(adapter);

        // Child-view click handler: the item at position i is cast to the model type that the
        // current pageType's feed returns, so pageType and the loaded data must match.
        adapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Rapid repeated clicks are ignored before any item is read.
                if (ClickUtils.isDoubleClick()) return;
                if (pageType == 13) {
                    ArticleInfo articleInfo = (ArticleInfo) baseQuickAdapter.f().get(i);
                    if (view.getId() == R.id.rootView) {
                        // Opens the article page built from the article id, passing the whole
                        // article serialized to JSON as the second parameter.
                        presenter.startActivityWith2Params(ArticleWebViewActivity.class,
                                "https://www.vrhome.example/app/VRHome/communitydetailforapp?id=" + articleInfo.getId(),
                                new JsonParser().toJson(articleInfo));
                    } else if (view.getId() == R.id.tv_anchor_name) {
                        presenter.startActivityWithParam(AnchorInfoActivity.class,
                                articleInfo.getAnchor_id());
                    } else if (view.getId() == R.id.tv_node_tag) {
                        // Posts event type 51 carrying the first tag's id parsed as an Integer, so
                        // this path relies on a non-empty tag list whose first id is numeric.
                        EventMessage eventMessage = new EventMessage();
                        eventMessage.setType(51);
                        eventMessage.setIndex(Integer.valueOf(((Tag) articleInfo.getTagList().get(0)).id));
                        presenter.postEvent(eventMessage);
                    }
                } else if (pageType == 2 || pageType == 10
                        || pageType == 6 || pageType == 8) {
                    BaseModel model = (BaseModel) baseQuickAdapter.f().get(i);
                    String anchorId;
                    // Focus messages (pageType 2) hold the followed user in anchor_id; the focus
                    // and fans lists (6, 8, 10) use the item's own id.
                    if (pageType == 2) {
                        anchorId = model.getAnchor_id();
                    } else {
                        anchorId = model.getId();
                    }
                    if (view.getId() == R.id.feed_opt) {
                        // A separate ApiClient with its own listener handles the follow toggle, so
                        // its response never reaches this fragment's list handling in onResponse.
                        ApiClient _Client = new ApiClient(new ApiRequest.ResponseListener() {
                            @Override
                            public void onResponse(int requestType, Object o) {
                                if (requestType == 55) {
                                    DoFocusResponse response = (DoFocusResponse) o;
                                    // Only a successful status flips the local focus flag and
                                    // refreshes the adapter, for example focus 1 becomes 0. The
                                    // server's info text is shown either way.
                                    if (response.getStatus() == 1) {
                                        if (model.getFocus() == 1) {
                                            model.setFocus(0);
                                        } else {
                                            model.setFocus(1);
                                        }
                                        baseQuickAdapter.e();
                                    }
                                    showToast(response.getInfo());
                                }
                            }

                            @Override
                            public void onError(int requestType) {
                            }
                        });
                        // The third argument to doFocus is 2 when the item is already focused and
                        // 1 otherwise, matching the flip made on success.
                        if (model.getFocus() == 1) {
                            _Client.doFocus(anchorId, 2, 2);
                        } else {
                            _Client.doFocus(anchorId, 2, 1);
                        }
                    } else if (view.getId() == R.id.split_line) {
                        presenter.startActivityWithParam(AnchorInfoActivity.class, anchorId);
                    }
                } else if (pageType == 3 || pageType == 4
                        || pageType == 5 || pageType == 1) {
                    Message message = (Message) baseQuickAdapter.f().get(i);
                    // Message feeds open the message's native_url together with the message
                    // itself, whichever child view was clicked.
                    UrlOpener.open(activity, message.native_url, false,
                            message);
                } else if (pageType == 7) {
                    Project project = (Project) baseQuickAdapter.f().get(i);
                    if (view.getId() == R.id.like) {
                        // Like, comment and share each require AppPrefs.isAnchorValid; otherwise
                        // the login screen opens and nothing else happens.
                        if (!AppPrefs.isAnchorValid()) {
                            presenter.startActivity(LoginActivity.class);
                            return;
                        }
                        ApiClient _Client = new ApiClient(new ApiRequest.ResponseListener() {
                            @Override
                            public void onResponse(int requestType, Object o) {
                                // On a successful praise response the flag and the count move
                                // together: praise 0 with count 5 becomes praise 1 with count 6,
                                // and the reverse subtracts one. baseQuickAdapter.c(i) is called
                                // with the clicked position whatever the status.
                                if (requestType == 42) {
                                    DoPraiseResponse response = (DoPraiseResponse) o;
                                    showToast(response.getInfo());
                                    if (response.getStatus() == 1) {
                                        if (project.getPraise() == 0) {
                                            project.setPraise(1);
                                            project.setPraise_count(project.getPraise_count() + 1);
                                        } else {
                                            project.setPraise(0);
                                            project.setPraise_count(project.getPraise_count() - 1);
                                        }
                                    }
                                    baseQuickAdapter.c(i);
                                }
                            }

                            @Override
                            public void onError(int requestType) {
                            }
                        });
                        // Praise values other than 0 and 1 send no request.
                        if (project.getPraise() == 0) {
                            _Client.doPraise(project.getId(), project.getObj_type(), 1);
                        } else if (project.getPraise() == 1) {
                            _Client.doPraise(project.getId(), project.getObj_type(), 2);
                        }
                    } else if (view.getId() == R.id.comment) {
                        if (!AppPrefs.isAnchorValid()) {
                            presenter.startActivity(LoginActivity.class);
                            return;
                        }
                        CommentListDialog _CommentListDialog =
                                new CommentListDialog(activity, new CommentListDialog.CommentCountListener() {
                                    @Override
                                    public void onCountChanged(int count) {
                                        // The dialog reports the new comment count, which is
                                        // copied onto the project before the adapter's e() call.
                                        project.setComment_count(count);
                                        baseQuickAdapter.e();
                                    }
                                });
                        _CommentListDialog.setModel(project);
                        _CommentListDialog.show();
                    } else if (view.getId() == R.id.share) {
                        if (!AppPrefs.isAnchorValid()) {
                            presenter.startActivity(LoginActivity.class);
                            return;
                        }
                        ShareDialog _ShareDialog = new ShareDialog(activity);
                        _ShareDialog.setActivity(activity);
                        _ShareDialog.setCancelable(true);
                        _ShareDialog.setModel(project);
                        _ShareDialog.show();
                    } else if (view.getId() == R.id.feed_cover) {
                        // Object types 130 and 10001 open in MD360PlayerActivity; every other type
                        // goes to PlayVRActivity with the id and the type passed as strings.
                        if (project.getObj_type() == 130 || project.getObj_type() == 10001) {
                            MD360PlayerActivity.play(activity, project.getObj_type(), project.getId());
                        } else {
                            presenter.startActivityWith2Params(PlayVRActivity.class, project.getId(),
                                    "" + project.getObj_type());
                        }
                    } else if (view.getId() == R.id.tv_anchor_name) {
                        presenter.startActivityWithParam(AnchorInfoActivity.class, project.getAnchor_id());
                    }
                } else if (pageType == 11) {
                    // Tag-search results post event type 22 carrying the chosen item's content.
                    BaseModel baseModel = (BaseModel) baseQuickAdapter.f().get(i);
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.setType(22);
                    eventMessage.setTag(baseModel.content);
                    presenter.postEvent(eventMessage);
                }
            }
        });
        // Load-more calls loadData directly, so it requests the pageNumber left by the last
        // response without resetting the list.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);
    }

    /**
     * Maps pageType to the request for the current pageNumber; the result comes back to onResponse
     * through the client built in BaseFragment. A pageType with no branch, such as the default -1,
     * sends nothing.
     */
    private void loadData() {
        if (pageType == 1) {
            request.getRemindRecordList(pageNumber);
        } else if (pageType == 2) {
            request.getFocusMessage(pageNumber);
        } else if (pageType == 3) {
            request.getPraiseMessage(paramId, pageNumber);
        } else if (pageType == 4) {
            request.getDiscussMessage(pageNumber);
        } else if (pageType == 5) {
            request.getCommentMessage(pageNumber);
        } else if (pageType == 6 || pageType == 8) {
            request.getFocusList(paramId, pageNumber);
        } else if (pageType == 7) {
            // With no paramId the project feed falls back to the closest district saved in
            // AppPrefs; if none is saved, the spinner is stopped and nothing is requested.
            if (paramId == null) {
                BaseModel baseModel = AppPrefs.getClosestDistrict();
                if (baseModel != null) {
                    request.getProjectForDistrict(baseModel.getId(), null, pageNumber);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            } else {
                request.getProjectForDistrict(paramId, null, pageNumber);
            }
        } else if (pageType == 10) {
            request.getFansList(paramId, pageNumber);
        } else if (pageType == 11) {
            // Search passes paramId and a fixed 10 with no page number, which fits onResponse
            // treating search results as a single page.
            request.searchTag(paramId, 10);
        } else if (pageType == 13) {
            // Articles are requested with an empty first argument, paramId and the page.
            request.getArticleList("", paramId, pageNumber);
        }
    }

    /**
     * Restarts the feed from page one: resets pageNumber, empties and resets the adapter, hides
     * emptyView, then loads. It is separate from BaseFragment's private initRequest, which builds
     * the ApiClient, and it needs initAdapter to have run first.
     */
    public void initRequest() {
        pageNumber = 1;
        adapter.f().clear();
        adapter.a(new ArrayList());
        adapter.b(false);
        adapter.c(true);
        adapter.e();
        emptyView.setVisibility(View.GONE);
        loadData();
    }
}
