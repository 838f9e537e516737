/*
 * Address picker that searches points of interest for the typed text and lets the user pick one.
 * Each text change calls searchFromInput, which skips blank input and otherwise starts an
 * asynchronous POI search for up to 50 results on page 1. The search key does the same but warns
 * on blank input and hides the keyboard. latestQuery records the newest query, so only that
 * query's callback refills the list, turning each POI into a BaseModel with a name, a region
 * description, coordinates and an area code. Tapping an item's image_wallpaper child posts an
 * event of type 21 and closes the screen.
 */
package com.gardarel.vr.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.tiny3rd.event.EventMessage;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.DescribedItemAdapter;
import com.gardarel.vr.protocol.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_address)
public class SearchAddressActivity extends ParentActivity
{
    @ViewInject(R.id.et_search)
    private EditText keywordInput;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recyclerView;

    private DescribedItemAdapter addressAdapter;
    /**
     * Query of the newest search. Each callback compares against it by identity to drop answers to
     * older queries.
     */
    private PoiSearch.Query latestQuery;


    @Event(R.id.tv_cancel)
    private void tvCancel(View v)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        immersionBar.statusBarColor(R.color.white).statusBarDarkFont(true).init();

        addressAdapter = new DescribedItemAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(addressAdapter);
        addressAdapter.e();


        addressAdapter.a(new BaseQuickAdapter.f_2() {
            @Override
            public void a(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the image_wallpaper child act; clicks on other children are ignored.
                int id = view.getId();
                if(id == R.id.image_wallpaper){
                    EventMessage message =new EventMessage();
                    message.setType(21);
                    // The payload is looked up by the tapped position, so it matches the order in
                    // which the search callback added the items.
                    message.setPayload(adapter.f().get(position));
                    navigator.postEvent(message);
                    finish();
                }
            }

        });

        keywordInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}

            @Override
            public void afterTextChanged(Editable s)
            {
                // Runs after every edit, deletions included. Blank text sends nothing and leaves
                // the old results on screen.
                searchFromInput(false);
            }
        });


        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchFromInput(true);
                    hideKeyBoard(keywordInput);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyBoard(keywordInput);
    }

    private void searchFromInput(boolean warningIfEmptyInput) {
        // After trimming, input of only spaces counts as empty: no search is sent, and a toast
        // appears only when the search key asked.
        String input = keywordInput.getText().toString().trim();
        if(TextUtils.isEmpty(input)){
            if(warningIfEmptyInput) {
                showToast("请输入您想要搜索的地址");
            }
            return;
        }
        searchPoi(input);
    }

    /**
     * 根据输入的文字搜索POI
     */
    protected void searchPoi(String input) {
        // Only the keyword is set; the other two query arguments are empty strings.
        PoiSearch.Query query = new PoiSearch.Query(input, "", "");
        query.setPageSize(50);
        query.setPageNum(1);
        latestQuery = query;
        // A new search object is created per keystroke. Only the callback for the latest query
        // replaces the whole list; responses to older queries are ignored.
        PoiSearch poiSearch = new PoiSearch(this, query);

        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rcode) {
                // Example: typing fast starts a query for "a" and then one for "ab". If the "a"
                // answer arrives last, its query is no longer latestQuery, so it returns here
                // without touching the list.
                if (query != latestQuery) {
                    return;
                }
                addressAdapter.f().clear();
                if (result != null && result.getPois() != null) {
                    List<PoiItem> poiItems = result.getPois();
                    for(PoiItem poiItem : poiItems){
                        BaseModel baseModel =new BaseModel();
                        baseModel.setName(poiItem.getTitle());
                        // Joins the province, city and getAdName values with no separator.
                        baseModel.setDescription(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName());
                        // Coordinates are stored as the string forms of the double values.
                        baseModel.setLatitude(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
                        baseModel.setLongitude(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
                        baseModel.setCid(poiItem.getAdCode());
                        addressAdapter.f().add(baseModel);
                    }
                    addressAdapter.e();
                } else {
                    // The clear above has already run, so a null result or POI list refreshes the
                    // view to an empty list alongside the toast.
                    addressAdapter.e();
                    showToast("没有搜到相关地址信息");
                }

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rcode) {

            }
        });

        poiSearch.searchPOIAsyn();
    }

}
