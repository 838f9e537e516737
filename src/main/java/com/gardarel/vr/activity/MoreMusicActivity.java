/*
 * Lets the user pick a music track and then posts the pick as a JSON event and closes. The track
 * comes from the system list, which is filtered by category, from the user's own list, or from a
 * search over either one. onCreate requests the categories, and their response builds the category
 * buttons and loads the first page. The visibility of the two tab markers and of the search list
 * is shared state: it decides which request loadData sends and which adapter a returned page goes
 * to. initPresenter resets the visible list to page 1 and bumps restarts, and client() drops pages
 * requested before the latest restart. Tapping a track plays, pauses or resumes it through one
 * MediaPlayer, which onStop releases.
 */
package com.gardarel.vr.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.PlaylistAdapter;
import com.gardarel.vr.protocol.business.GetPublicResourceCategoryListResponse;
import com.gardarel.vr.protocol.business.GetPublicResourceListResponse;
import com.gardarel.vr.protocol.business.GetResourceListResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_music_more)
public class MoreMusicActivity extends ParentActivity {
    @ViewInject(R.id.my_music_tab_active)
    private View myMusicTab;
    @ViewInject(R.id.system_music_tab_active)
    private View systemMusicTab;

    @ViewInject(R.id.search_edt)
    private EditText searchEdit;
    @ViewInject(R.id.my_music_list)
    private RecyclerView myMusicList;
    @ViewInject(R.id.search_list)
    private RecyclerView searchList;
    @ViewInject(R.id.category_bar)
    private LinearLayout categoryContainer;

    /**
     * There is one adapter per list, and both are created in initData. The system and my-music
     * tabs share myMusicAdapter, and only searches use searchAdapter.
     */
    private PlaylistAdapter myMusicAdapter;
    private PlaylistAdapter searchAdapter;

    /**
     * Sent as the page length with each request and compared with each returned page's size to
     * find the last page.
     */
    private Integer pageSize = 20;
    /**
     * Index into the category data. It picks both the highlighted button and the category id sent
     * for system music.
     */
    private Integer selectedCategory = 0;
    /**
     * Next page number for the main list and, below, for the search list. Each goes back to 1 on a
     * restart and grows by one for every full page.
     */
    private int myMusicPage = 1;
    private int searchPage = 1;

    /**
     * Counts the restarts from page 1 and the clearings of the search text. A page is taken only
     * while this still holds the count it was requested with, so a late page for older text or
     * another list is dropped.
     */
    private int restarts;
    /**
     * Kept from response 113. Until it arrives, loadData sends nothing for the system tab outside
     * search.
     */
    private GetPublicResourceCategoryListResponse categoryResponse;
    /**
     * Created on the first tap of a track with a URL. onStop releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The track whose URL is loaded into the player. Tapping a track with the same URL pauses or
     * resumes instead of reloading.
     */
    private BaseModel playingModel;

    @Event(value = R.id.app_bar_back)
    private void appBarBack(View view) {
        finish();
    }

    @Event(value = R.id.iv_back)
    private void ivCloseOnClick(View view) {
        onBackPressed();
    }

    @Event(value = R.id.app_bar_done)
    private void saveOnClick(View v) {
        // The main list's pick is used unless the search list is showing. In that case only the
        // search pick counts, even when it is null.
        BaseModel music = myMusicAdapter.getSelectedItem();
        if (searchList.getVisibility() == View.VISIBLE) {
            music = searchAdapter.getSelectedItem();
        }
        if (music == null) {
            showToast("请先选择音乐");
            return;
        }

        EventMessage eventMessage = new EventMessage();
        // The whole model is serialised to JSON as the payload and posted with event type 17.
        eventMessage.setPayload(new JsonParser().toJson(music));
        eventMessage.setType(17);
        navigator.postEvent(eventMessage);
        // Hides the keyboard before the screen finishes.
        hideKeyBoard(searchEdit);
        finish();
    }

    @Event(value = R.id.ll_system_music)
    private void llSystemMusicOnClick(View view) {
        systemMusicTab.setVisibility(View.VISIBLE);
        myMusicTab.setVisibility(View.INVISIBLE);
        // Category buttons apply only to system music, so they are shown here and taken out of the
        // layout for my music.
        categoryContainer.setVisibility(View.VISIBLE);
        // The tab markers switch before this call because initPresenter and loadData read their
        // visibility to choose what to reset and request.
        initPresenter();
    }

    @Event(value = R.id.ll_my_music)
    private void llMyMusicOnClick(View view) {
        systemMusicTab.setVisibility(View.INVISIBLE);
        myMusicTab.setVisibility(View.VISIBLE);
        categoryContainer.setVisibility(View.GONE);
        initPresenter();
    }

    @Event(value = R.id.search_del)
    private void searchDel(View view) {
        // Clearing the text fires the TextWatcher first, which empties and hides the search list,
        // so initPresenter then reloads the main list from page 1.
        searchEdit.setText(null);
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeSwipeBackLayout();
        // Only the category list is requested here. Its response 113 triggers the first page load.
        presenter.getPublicResourceCategoryList(2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping a player in the wrong state can throw, so the exception is only printed. Both
        // fields are cleared anyway, so the next tap builds a fresh player.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
            playingModel = null;
        }
    }

    @Override
    public void onResponse(int bizId, Object obj) {
        super.onResponse(bizId, obj);
        if (bizId == 113) {
            // Stored before initTitleBar and loadData run, because both read it.
            categoryResponse = (GetPublicResourceCategoryListResponse) obj;
            initTitleBar();
            loadData();
        } else if (bizId == 48) {
            GetPublicResourceListResponse response = (GetPublicResourceListResponse) obj;
            // A page goes to whichever list is visible when it arrives; pages requested before the
            // last restart never get here.
            if (searchList.getVisibility() == View.VISIBLE) {
                searchAdapter.a((Collection) response.getData());
                searchAdapter.e();
                searchAdapter.u();

                // a page shorter than pageSize means there is nothing more to load
                if (response.getData().size() < pageSize) {
                    searchAdapter.b(true);
                } else {
                    // With pageSize 20, a full page of 20 moves searchPage from 1 to 2 for the
                    // next request, while a page of 7 leaves it at 1.
                    searchPage += 1;
                }
            } else {
                myMusicAdapter.a((Collection) response.getData());
                myMusicAdapter.e();
                myMusicAdapter.u();

                if (response.getData().size() < pageSize) {
                    myMusicAdapter.b(true);
                } else {
                    // Same rule for the main list: only a full page advances myMusicPage.
                    myMusicPage += 1;
                }
            }
        } else if (bizId == 78) {
            // Response 78 gets the same routing by search-list visibility and the same paging rule
            // as response 48.
            GetResourceListResponse response = (GetResourceListResponse) obj;
            if (searchList.getVisibility() == View.VISIBLE) {
                searchAdapter.a((Collection) response.getData());
                searchAdapter.e();
                searchAdapter.u();

                if (response.getData().size() < pageSize) {
                    searchAdapter.b(true);
                } else {
                    searchPage += 1;
                }
            } else {
                myMusicAdapter.a((Collection) response.getData());
                myMusicAdapter.e();
                myMusicAdapter.u();

                if (response.getData().size() < pageSize) {
                    myMusicAdapter.b(true);
                } else {
                    myMusicPage += 1;
                }
            }
        }
    }

    private void initTitleBar() {
        // Without categories there is nothing to draw, and any old buttons stay.
        if (categoryResponse == null || categoryResponse.getData() == null) {
            return;
        }
        // All buttons are removed first, so a rebuild after a selection does not duplicate them.
        categoryContainer.removeAllViews();

        List<BaseModel> list = categoryResponse.getData();
        // The data is round-tripped through JSON into a fresh BaseModel list before drawing, and
        // each button is matched to selectedCategory by its index in that list.
        List<BaseModel> modelList = new JsonParser().parseList(new JsonParser().toJson(list), BaseModel.class);
        if (modelList != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < modelList.size(); i++) {
                final BaseModel item = modelList.get(i);
                View onePeriodView = inflater.inflate(R.layout.layout_music_category, null);
                Button button = onePeriodView.findViewById(R.id.category_button);
                // selectedCategory is an Integer, so this compares its unboxed value with i.
                if (selectedCategory == i) {
                    button.setBackground(getResources().getDrawable(R.drawable.bt_bg_selected));
                } else {
                    button.setBackground(getResources().getDrawable(R.drawable.bt_bg_general));
                }
                button.setText(item.getName());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DensityUtil.dip2px(0);
                params.rightMargin = DensityUtil.dip2px(0);
                params.topMargin = DensityUtil.dip2px(0);
                params.bottomMargin = DensityUtil.dip2px(0);
                // The anonymous listener can capture only a final variable, so the loop index is
                // copied for each button.
                final int position = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click stores the index, redraws the buttons to move the highlight,
                        // then restarts the list from page 1 with the new category.
                        selectedCategory = position;
                        initTitleBar();
                        initPresenter();
                    }
                });
                categoryContainer.addView(onePeriodView, params);
            }
        }
    }

    /**
     * Empties the list that loadData will fill and sets its page back to 1. It then bumps restarts
     * before requesting, so any page still in flight for the old state is dropped by client().
     */
    private void initPresenter() {
        // The search list takes precedence over the tabs. Both tab branches reset the same main
        // list because the two tabs share myMusicAdapter.
        if (searchList.getVisibility() == View.VISIBLE) {
            searchPage = 1;
            searchAdapter.f().clear();
            searchAdapter.e();
            searchAdapter.c(true);
        } else if (systemMusicTab.getVisibility() == View.VISIBLE) {
            myMusicPage = 1;
            myMusicAdapter.f().clear();
            myMusicAdapter.e();
            myMusicAdapter.c(true);
        } else if (myMusicTab.getVisibility() == View.VISIBLE) {
            myMusicPage = 1;
            myMusicAdapter.f().clear();
            myMusicAdapter.e();
            myMusicAdapter.c(true);
        }

        // Incremented before loadData so that the new request's client captures the new count.
        restarts++;
        loadData();
    }

    /** A client whose pages reach onResponse only while no restart has come since it was made. */
    private ApiClient client() {
        // The count at creation, compared with restarts when the answer arrives. Example: a page
        // sent at restarts 3 that arrives after another letter is typed (restarts 4) is ignored.
        final int sent = restarts;
        return new ApiClient(this, this, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(int requestId, Object response) {
                if (sent == restarts) {
                    MoreMusicActivity.this.onResponse(requestId, response);
                }
            }

            @Override
            public void onError(int requestId) {
                // Errors are passed on whatever the count.
                MoreMusicActivity.this.onError(requestId);
            }
        });
    }

    /**
     * Picks one of four requests from the visibility of the search list and the tabs, and sends
     * nothing when neither tab marker is visible. Search requests carry the text and searchPage,
     * and main-list requests carry myMusicPage. The adapters' second callbacks also call this, so
     * it reads the current page rather than resetting it.
     */
    private void loadData() {
        if (searchList.getVisibility() == View.VISIBLE) {
            if (systemMusicTab.getVisibility() == View.VISIBLE) {
                client().getPublicResourceList(2,
                        null,
                        searchEdit.getText().toString(),
                        searchPage,
                        pageSize);
            } else if (myMusicTab.getVisibility() == View.VISIBLE){
                client().getResourceListDefault(2,
                        searchPage,
                        pageSize,
                        searchEdit.getText().toString());
            }
        } else {
            if (systemMusicTab.getVisibility() == View.VISIBLE) {
                // System music needs the selected category's id, so nothing is sent until response
                // 113 has arrived.
                if (categoryResponse == null || categoryResponse.getData() == null) {
                    return;
                }

                client().getPublicResourceList(2,
                        (categoryResponse.getData().get(selectedCategory)).getId(),
                        null,
                        myMusicPage,
                        pageSize);
            } else if (myMusicTab.getVisibility() == View.VISIBLE) {
                client().getResourceListDefault(2,
                        myMusicPage,
                        pageSize,
                        null);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Every edit restarts. Non-empty text shows the search list and reloads it from page 1.
        // Empty text bumps restarts to drop pending search pages, empties the search list and
        // hides it, so later pages go back to the main list.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchEdit.getText().toString().length() > 0) {
                    searchList.setVisibility(View.VISIBLE);
                    initPresenter();
                } else {
                    // There is no new request here, so the bump only drops pages still in flight.
                    restarts++;
                    searchAdapter.f().clear();
                    searchAdapter.e();
                    searchList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only the search action on non-empty text restarts the search and hides the keyboard.
        // Other actions just show the list, and empty text shows a toast. Every branch returns
        // false.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (searchEdit.getText().toString().length() > 0) {
                    searchList.setVisibility(View.VISIBLE);
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        initPresenter();
                        hideKeyBoard(searchEdit);
                    }
                } else {
                    showToast("请输入音乐名");
                    searchList.setVisibility(View.GONE);
                    return false;
                }

                return false;
            }
        });

        // Both lists get the same wiring. A tap selects the item and toggles its playback, and the
        // second callback calls loadData for whichever list is visible.
        myMusicAdapter = new PlaylistAdapter(new ArrayList<BaseModel>());
        myMusicList.setLayoutManager(new LinearLayoutManager(this));
        myMusicList.setAdapter(myMusicAdapter);
        myMusicAdapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                BaseModel item = myMusicAdapter.f().get(position);
                // The item at the tapped position is selected first and then given to togglePlay,
                // which sets its playing flag.
                myMusicAdapter.selectAt(position);
                togglePlay(item);
                myMusicAdapter.c(position);
            }
        });
        myMusicAdapter.a(new BaseQuickAdapter.i_2() {
            @Override
            public void a() {
                loadData();
            }
        }, myMusicList);

        searchAdapter = new PlaylistAdapter(new ArrayList<BaseModel>());
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(searchAdapter);
        searchAdapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                BaseModel item = searchAdapter.f().get(position);
                searchAdapter.selectAt(position);
                togglePlay(item);
                searchAdapter.c(position);
            }
        });
        searchAdapter.a(new BaseQuickAdapter.i_2() {
            @Override
            public void a() {
                loadData();
            }
        }, searchList);
    }

    private void togglePlay(BaseModel item) {
        // Items with a null or empty URL are ignored.
        if (item.getUrl() != null && item.getUrl().length() > 0) {
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    // Playback starts only when the asynchronous prepare finishes. The player is
                    // reused, so this one listener serves every later track.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                        }
                    });
                }

                // the same track tapped again toggles pause and resume
                if (playingModel != null && playingModel.getUrl().equals(item.getUrl())) {
                    if (mediaPlayer.isPlaying()) {
                        LogUtils.logInfo("Kai 停止播放");
                        mediaPlayer.pause();
                        item.setPlaying(false);
                    } else {
                        LogUtils.logInfo("Kai 播放点击的音乐");
                        mediaPlayer.start();
                        item.setPlaying(true);
                    }
                } else {
                    // Example: tapping track A while it plays pauses it, and tapping A again
                    // resumes it. Tapping B then stops A, resets the player and prepares B.
                    playingModel = item;
                    // MediaPlayer accepts a new data source only in its idle state, hence stop a
                    // playing track and reset first.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(item.getUrl());
                    // prepareAsync returns at once, and the prepared listener set when the player
                    // was created starts the track.
                    mediaPlayer.prepareAsync();
                    item.setPlaying(true);
                }
            } catch (Exception e) {
                // Any playback failure, such as an unreadable URL, is logged and the player is
                // cleared so the next tap starts afresh.
                e.printStackTrace();
                playingModel = null;
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                }
            }
        }
    }

}
