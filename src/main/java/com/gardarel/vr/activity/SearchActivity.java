/*
 * Search screen that sends a page-0 search on each non-empty edit of the keyword box and rebuilds
 * a sectioned result list from the answer. The integer searchType is passed with every search as a
 * filter. A grid of search types, passed in as JSON at launch, sets it, and a section's "more" row
 * sets it to that section's obj_type and searches again. Each search gets its own listener, and
 * the searches counter lets only the newest pending answer reach onResponse, which hands
 * successful answers to showSearchResults. Back, close and cancel put searchType back to 0 and
 * then either leave the screen, search again, or return to the history view.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.activity.ActivityStack;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.SearchTypeAdapter;
import com.gardarel.vr.immerse.MD360PlayerActivity;
import com.gardarel.vr.protocol.business.GetDataForSearchPageResponse;
import com.gardarel.vr.protocol.business.SearchResponse;
import com.gardarel.vr.protocol.model.SearchResult;
import com.gardarel.vr.protocol.model.SearchResultData;
import com.gardarel.vr.protocol.model.SearchType;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends ParentActivity
{
    @ViewInject(R.id.ll_history)
    private LinearLayout historyLayout;
    @ViewInject(R.id.ll_result_container)
    private LinearLayout resultContainer;
    @ViewInject(R.id.et_search)
    private EditText keywordInput;
    @ViewInject(R.id.sv_search)
    private ScrollView resultScroll;
    @ViewInject(R.id.v_list_empty)
    private View emptyView;
    @ViewInject(R.id.gv_search)
    private GridView searchTypeGrid;


    /**
     * obj_type filter sent with every search. It is 0 at start and is set back to 0 by back, close
     * and cancel.
     */
    private int searchType;

    private SearchTypeAdapter searchTypeAdapter;

    /**
     * Counts the searches sent and the clearings of the input. A search's answer is shown only
     * while this still holds the count it was sent with, as answers may come back out of order.
     */
    private int searches;

    @Event(R.id.iv_back)
    private void iv_back(View v)
    {
        // With the filter at 0, back leaves the screen. Otherwise back sets the filter to 0 and
        // repeats the search for the same keyword, so a first back leaves a "more" view and a
        // second back exits.
        if (0 == searchType)
            ActivityStack.getInstance().finishActivity(SearchActivity.class);
        else
        {
            searchType = 0;
            search(keywordInput.getText().toString(), searchType);
        }
    }


    @Event(R.id.iv_close)
    private void iv_close(View v)
    {
        searchType = 0;
        // Emptying the box fires onTextChanged with length 0, which clears the results and bumps
        // searches, so an answer still on its way is dropped.
        keywordInput.setText(null);
    }

    @Event(R.id.tv_cancel)
    private void tvCancelOnClick(View v)
    {
        // While the history panel is visible, cancel closes the screen. Otherwise cancel restores
        // the starting state: filter 0, empty input, default hint, history shown and results
        // removed.
        if (historyLayout.getVisibility() == View.VISIBLE)
            ActivityStack.getInstance().finishActivity(SearchActivity.class);
        else
        {
            searchType = 0;
            keywordInput.setText(null);
            keywordInput.setHint("搜用户/话题/作品/文章/地点");
            historyLayout.setVisibility(View.VISIBLE);
            resultScroll.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            resultContainer.removeAllViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String param1 = ActivityNavigator.getParam1(getIntent());
        // The search-type grid gets an adapter and click handling only when the launch param is
        // present and non-empty.
        if (null != param1 && param1.length() > 0)
        {
            GetDataForSearchPageResponse getDataForSearchPageResponse = new JsonParser().fromJson(
                param1, GetDataForSearchPageResponse.class
            );
            initSearchTypes(getDataForSearchPageResponse);
        }

        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Every edit that leaves text sends a search with the current filter and page 0.
                // Deleting all text clears the results without a request, and drops the answers
                // still to come.
                if (s.length() <= 0)
                {
                    searches++;
                    resultScroll.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    resultContainer.removeAllViews();
                }
                else
                {
                    // Shows the scroll area before the answer arrives; showSearchResults swaps it
                    // for the empty view if no groups come back.
                    resultScroll.setVisibility(View.VISIBLE);
                    search(keywordInput.getText().toString(), searchType);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // ret stays false for a non-empty search, so only the empty-input toast consumes
                // the search action.
                boolean ret = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (null == keywordInput.getText() || keywordInput.getText().length() <= 0)
                    {
                        showToast("请输入后再搜索");
                        ret = true;
                    }
                    else
                    {
                        // The same text was already searched by onTextChanged. Because this newer
                        // call takes a higher count, the earlier answer is dropped and this one is
                        // shown.
                        search(keywordInput.getText().toString(), searchType);
                    }
                }
                return ret;
            }
        });
    }

    @Override
    public void onResponse(int id, Object object)
    {
        super.onResponse(id, object);

        // search results
        if (68 == id)
        {
            SearchResponse searchResponse = (SearchResponse) object;

            // Answers with a status other than 1 are ignored, and the previous results stay on
            // screen.
            if (1 == searchResponse.getStatus())
            {
                showSearchResults(searchResponse);
            }
        }
    }

    /**
     * Sends a search for page 0 through a listener of its own, which passes the answer on only
     * while no later search was sent and the input was not cleared since.
     */
    private void search(String keyword, int objType)
    {
        // Example: if searches is 4, this call takes 5. If another search or a clearing raises the
        // counter to 6 before the answer for 5 arrives, the check below fails and the answer is
        // dropped. Errors are passed on whatever their order.
        final int sent = ++searches;
        new ApiClient(this, this, new ApiRequest.ResponseListener()
        {
            @Override
            public void onResponse(int id, Object object)
            {
                if (sent == searches)
                    SearchActivity.this.onResponse(id, object);
            }

            @Override
            public void onError(int id)
            {
                SearchActivity.this.onError(id);
            }
        }).search(keyword, objType, 0);
    }

    /**
     * Rebuilds the whole list. Each result group gets a title row, then one row per item in a
     * layout chosen by the group's obj_type, then a "more" row when flagged, then a separator. A
     * group whose obj_type matches no branch still gets its title, "more" row and separator, but
     * no item rows.
     */
    private void showSearchResults(SearchResponse searchResponse)
    {
        // An empty group list shows the empty view in place of the scroll area; the container is
        // still cleared below.
        if (0 == searchResponse.getData().size())
        {
            resultScroll.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            resultScroll.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        resultContainer.removeAllViews();
        for (final SearchResult searchResult: searchResponse.getData())
        {
            View rowTitle = View.inflate(this, R.layout.row_title, null);
            TextView tvCaption = (TextView) rowTitle.findViewById(R.id.tv_caption);
            tvCaption.setText(searchResult.getName());
            resultContainer.addView(rowTitle);

            View rowMore = View.inflate(this, R.layout.row_more, null);
            // The "more" row's label is set inside each branch, but the row is added only when the
            // group's more flag is 1.
            TextView tvMore = (TextView) rowMore.findViewById(R.id.tv_more) ;

            // Groups of these three types share the row_searchresult_vrvideo layout.
            if (searchResult.getObj_type() == 121 ||
                    searchResult.getObj_type() == 21004 ||
                    searchResult.getObj_type() == 22001)
            {
                for (final SearchResultData searchResultData : searchResult.getData())
                {
                    View rowVRVideo = View.inflate(this, R.layout.row_searchresult_vrvideo, null);
                    ImageView ivCover = (ImageView) rowVRVideo.findViewById(R.id.iv_header);
                    ImageLoader2.loadRoundedImage(this, ivCover, searchResultData.getThumburl(), R.drawable.default_video);

                    TextView tvName = (TextView) rowVRVideo.findViewById(R.id.tv_name);
                    tvName.setText(searchResultData.getName());
                    TextView tvNickname = (TextView) rowVRVideo.findViewById(R.id.tv_nickname);
                    tvNickname.setText(searchResultData.getNickname());
                    TextView tvFavorCount = (TextView)rowVRVideo.findViewById(R.id.tv_favor_count);
                    tvFavorCount.setText("" + searchResultData.getPraise_count());
                    TextView tvCommentCount = (TextView)rowVRVideo.findViewById(R.id.tv_comment_count);
                    tvCommentCount.setText("" + searchResultData.getComment_count());
                    ImageView ivTop = (ImageView)rowVRVideo.findViewById(R.id.iv_top);
                    // The top badge shows only for items whose own obj_type is 22001. INVISIBLE
                    // keeps its space, so the rows stay aligned.
                    if (searchResultData.getObj_type() == 22001)
                        ivTop.setVisibility(View.VISIBLE);
                    else
                        ivTop.setVisibility(View.INVISIBLE);

                    rowVRVideo.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            // Items of type 130 or 10001 open in MD360PlayerActivity.play. Any
                            // other type goes to PlayVRActivity with the id and the type as a
                            // string.
                            if (searchResultData.getObj_type() == 130 ||
                                searchResultData.getObj_type() == 10001)
                                MD360PlayerActivity.play(SearchActivity.this, searchResultData.getObj_type(), searchResultData.getId());
                            else
                            {
                                navigator.startActivityWith2Params(
                                    PlayVRActivity.class, searchResultData.getId(),
                                    String.valueOf(searchResultData.getObj_type())
                                );
                            }
                        }
                    });
                    resultContainer.addView(rowVRVideo);
                }
                tvMore.setText("更多VR漫游");
            }
            else if (searchResult.getObj_type() == 130)
            {
                for (final SearchResultData searchResultData : searchResult.getData())
                {
                    View rowWorks = View.inflate(this, R.layout.row_searchresult_videopic, null);
                    ImageView ivCover = (ImageView) rowWorks.findViewById(R.id.iv_header);
                    ImageLoader2.loadRoundedImage(this, ivCover, searchResultData.getThumburl(), R.drawable.default_video);

                    TextView tvName = (TextView) rowWorks.findViewById(R.id.tv_name);
                    tvName.setText(searchResultData.getName());
                    TextView tvNickname = (TextView) rowWorks.findViewById(R.id.tv_nickname);
                    tvNickname.setText(searchResultData.getNickname());
                    TextView tvFavorCount = (TextView)rowWorks.findViewById(R.id.tv_favor_count);
                    tvFavorCount.setText("" + searchResultData.getPraise_count());
                    TextView tvCommentCount = (TextView)rowWorks.findViewById(R.id.tv_comment_count);
                    tvCommentCount.setText("" + searchResultData.getComment_count());

                    rowWorks.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same routing as the rows above, decided by the item's own type
                            // rather than the group's.
                            if (searchResultData.getObj_type() == 130 ||
                                searchResultData.getObj_type() == 10001)
                            {
                                MD360PlayerActivity.play(SearchActivity.this, searchResultData.getObj_type(), searchResultData.getId());
                            }
                            else
                            {
                                navigator.startActivityWith2Params(
                                    PlayVRActivity.class,
                                    searchResultData.getId(),
                                    String.valueOf(searchResultData.getObj_type())
                                );
                            }
                        }
                    });
                    resultContainer.addView(rowWorks);
                }
                tvMore.setText("更多VR视频") ;
            }
            else if (searchResult.getObj_type() == 10001)
            {
                for (final SearchResultData searchResultData : searchResult.getData())
                {
                    View rowVRLive = View.inflate(this, R.layout.row_searchresult_vrlive, null);
                    ImageView ivCover = (ImageView) rowVRLive.findViewById(R.id.iv_header);
                    // These rows load cover_url rather than thumburl for the image.
                    ImageLoader2.loadRoundedImage(this, ivCover, searchResultData.getCover_url(), R.drawable.default_video);

                    TextView tvName = (TextView) rowVRLive.findViewById(R.id.tv_name);
                    tvName.setText(searchResultData.getName());
                    TextView tvNickname = (TextView) rowVRLive.findViewById(R.id.tv_nickname);
                    tvNickname.setText(searchResultData.getNickname());
                    TextView tvPv = (TextView)rowVRLive.findViewById(R.id.tv_pv);
                    tvPv.setText("" + searchResultData.getPv());

                    rowVRLive.setOnClickListener( new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            // Always plays with type 10001, whatever the item's own obj_type is.
                            MD360PlayerActivity.play(SearchActivity.this, 10001, searchResultData.getId());
                        }
                    });
                    resultContainer.addView(rowVRLive);
                }
                tvMore.setText("更多VR直播");
            }
            else if (searchResult.getObj_type() == 23011)
            {
                for (final SearchResultData searchResultData : searchResult.getData())
                {
                    // Reuses the videopic row: the icon is replaced, and the favor-count field
                    // shows pv instead of the praise count.
                    View rowArticle = View.inflate(this, R.layout.row_searchresult_videopic, null);
                    ImageView ivCover = (ImageView) rowArticle.findViewById(R.id.iv_header);
                    ImageLoader2.loadRoundedImage(this, ivCover, searchResultData.getCover_url(), R.drawable.default_video);

                    TextView tvName = (TextView) rowArticle.findViewById(R.id.tv_name);
                    tvName.setText(searchResultData.getName());
                    TextView tvNickname = (TextView) rowArticle.findViewById(R.id.tv_nickname);
                    tvNickname.setText(searchResultData.getNickname());
                    ImageView ivForWhat = (ImageView)rowArticle.findViewById(R.id.iv_forwhat);
                    ivForWhat.setBackgroundResource(R.drawable.dashang_zhibo);
                    TextView tvPV = (TextView)rowArticle.findViewById(R.id.tv_favor_count);
                    tvPV.setText("" + searchResultData.getPv());
                    TextView tvCommentCount = (TextView)rowArticle.findViewById(R.id.tv_comment_count);
                    tvCommentCount.setText("" + searchResultData.getComment_count());

                    rowArticle.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            // The page address is built from the item id, and the whole item goes
                            // along as JSON in the second param.
                            String articleUrl = "https://www.vrapp.example/App/VRHome/communitydetailforapp?id=" + searchResultData.getId();
                            navigator.startActivityWith2Params(
                                ArticleWebViewActivity.class, articleUrl,
                                new JsonParser().toJson(searchResultData)
                            );
                        }
                    });
                    resultContainer.addView(rowArticle);
                }
                tvMore.setText("更多文章");
            }
            else if (searchResult.getObj_type() == 21017)
            {
                for (final SearchResultData searchResultData : searchResult.getData())
                {
                    View rowAnchor = View.inflate(this, R.layout.row_searchresult_user, null);
                    ImageView ivHeaderPhoto = (ImageView) rowAnchor.findViewById(R.id.iv_header);
                    ImageLoader2.loadCircleImage(this, ivHeaderPhoto, searchResultData.getHeadimgurl(), R.drawable.default_person_photo);

                    TextView tvName = (TextView) rowAnchor.findViewById(R.id.tv_name);
                    // User rows show the nickname in the name field.
                    tvName.setText(searchResultData.getNickname());

                    TextView tvFansCount = (TextView) rowAnchor.findViewById(R.id.tv_fans_count);
                    tvFansCount.setText("" + searchResultData.getFans_count());

                    rowAnchor.setOnClickListener( new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            navigator.startActivityWithParam(AnchorInfoActivity.class, searchResultData.getId());
                        }
                    });

                    final Button btnFollow = (Button) rowAnchor.findViewById(R.id.btn_follow);
                    bindFollowButton(btnFollow, searchResultData);
                    // A tap flips focus between 0 and 1 locally and sends the matching doFocus
                    // call: action 1 when it becomes 1, action 2 when it becomes 0. It then
                    // redraws the button from the new value. A focus value other than 0 or 1
                    // changes nothing and sends nothing.
                    btnFollow.findViewById(R.id.btn_follow).setOnClickListener( new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (searchResultData.getFocus() == 0)
                            {
                                searchResultData.setFocus(1);
                                presenter.doFocus(searchResultData.getId(), 2, 1);
                            }
                            else if (searchResultData.getFocus() == 1)
                            {
                                searchResultData.setFocus(0);
                                presenter.doFocus(searchResultData.getId(), 2, 2);
                            }
                            bindFollowButton(btnFollow, searchResultData);
                        }
                    });
                    resultContainer.addView(rowAnchor);
                }
                tvMore.setText("更多用户");
            }
            else if (searchResult.getObj_type() == 23002 ||
                     searchResult.getObj_type() == 23003)
            {
                for (final SearchResultData searchResultData : searchResult.getData())
                {
                    View rowTopic = View.inflate(this, R.layout.row_searchresult_topic, null);
                    ImageView ivHeaderPhoto = (ImageView) rowTopic.findViewById(R.id.iv_header);
                    // 23002 rows use the huati icon, the content text and anchor_count. 23003 rows
                    // use the didian icon, the name and visit_count.
                    if (searchResult.getObj_type() == 23002)
                        ivHeaderPhoto.setBackgroundResource(R.drawable.huati);
                    else
                        ivHeaderPhoto.setBackgroundResource(R.drawable.didian);

                    TextView tvName = (TextView) rowTopic.findViewById(R.id.tv_name);
                    tvName.setText(searchResult.getObj_type() == 23002 ?
                        searchResultData.getContent() : searchResultData.getName()
                    );

                    TextView tvFansCount = (TextView) rowTopic.findViewById(R.id.tv_tips);
                    tvFansCount.setText(
                        (searchResult.getObj_type() == 23002 ? searchResultData.getAnchor_count() : searchResultData.visit_count) +
                            "人参与"
                    );

                    rowTopic.setOnClickListener( new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // 23002 opens TopicDetailActivity with the id; 23003 opens
                            // LocationDetailActivity with the name and then the id.
                            if (searchResult.getObj_type() == 23002)
                                navigator.startActivityWithParam(TopicDetailActivity.class, searchResultData.getId());
                            else
                            {
                                navigator.startActivityWith2Params(
                                    LocationDetailActivity.class,
                                    searchResultData.getName(),
                                    searchResultData.getId()
                                );
                            }
                        }
                    });
                    resultContainer.addView(rowTopic);
                }
                if (searchResult.getObj_type() == 23002)
                    tvMore.setText("更多话题");
                else
                    tvMore.setText("更多地点");
            }
            // Tapping the "more" row makes that group's type the filter and searches again for the
            // current keyword, so the next answer holds that type only as far as the server
            // filters it.
            if (1 == searchResult.getMore())
            {
                resultContainer.addView(rowMore);
                rowMore.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        searchType = searchResult.getObj_type();
                        search(keywordInput.getText().toString(), searchResult.getObj_type());
                    }
                });
            }
            View rowSeperator = View.inflate(this, R.layout.row_seperator, null);
            resultContainer.addView(rowSeperator);
        }
    }

    /**
     * Styles the button from data's focus: 1 gets the followed look, 0 the unfollowed look, and
     * any other value leaves the button as it was.
     */
    void bindFollowButton(Button btnFollow, SearchResultData data)
    {
        if (data.getFocus() == 1)
        {
            btnFollow.setBackgroundResource(R.drawable.checked_followed);
            btnFollow.setText("已关注");
        }
        else if (data.getFocus() == 0)
        {
            btnFollow.setBackground(getResources().getDrawable(R.drawable.checked_unfollowed));
            btnFollow.setText("+关注");
        }
    }

    private void initSearchTypes(
        final GetDataForSearchPageResponse getDataForSearchPageResponse
        )
    {
        List<SearchType> searchTypes = getDataForSearchPageResponse.getData().getSearch_type();
        searchTypeAdapter = new SearchTypeAdapter(this, searchTypes);
        searchTypeGrid.setAdapter(searchTypeAdapter);

        searchTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the tapped type up again by position, so this list must keep the same
                // order as the one given to the adapter. Picking a type only sets the filter and
                // hint; no search is sent until the text changes or the search key is pressed.
                searchType = ((SearchType) getDataForSearchPageResponse.getData().getSearch_type().get(position)).getObj_type();
                keywordInput.setHint(((SearchType) getDataForSearchPageResponse.getData().getSearch_type().get(position)).getName());
                // History becomes INVISIBLE rather than VISIBLE, so a later cancel resets the
                // screen instead of closing it.
                historyLayout.setVisibility(View.INVISIBLE);
            }
        });
    }
}
