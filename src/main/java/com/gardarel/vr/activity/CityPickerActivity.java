/*
 * Lets the user pick a city from an indexed list, from recent picks or from the nearest district,
 * and returns the choice as an event. onCreate loads the history, sets up TinyPinyin with its city
 * dictionary and the indexed list, and then asks for the city list without coordinates.
 * handleCityResponse fills the list and attaches the click listener when the status is 1. The
 * relocate link starts a one-shot AMap location fix, fetches the list again with the coordinates
 * and shows the nearest district. Every selection goes through selectCity, which updates the saved
 * history, posts event type 40 and closes the screen.
 */
package com.gardarel.vr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.log.LogUtils;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.CityAdapter;
import com.gardarel.vr.adapter.CityIndexAdapter;
import com.gardarel.vr.model.CityItem;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.business.GetCityListResponse;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.City;
import com.gardarel.vr.protocol.model.LetterCity;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.widget.QGridView;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.city_list)
public class CityPickerActivity extends ParentActivity {


    private IndexableLayout indexableLayout;
    private CityIndexAdapter cityAdapter;
    /**
     * Header row holding the nearest-district text, the relocate link and the history grid.
     */
    private CityHeaderAdapter headerAdapter;

    private Intent intent;

    /**
     * history
     */
    private List<City> historyCities = new ArrayList<>();

    private CityAdapter historyAdapter;

    /**
     * Latest list response, stored by handleCityResponse. The nearest-district click reads it.
     */
    private GetCityListResponse cityResponse;

    private TextView cityText;

    private TextView relocateText;


    /**
     * One-shot location client. It is replaced on each relocate and torn down after its first
     * callback.
     */
    public AMapLocationClient mLocationClient = null;

    public void initAdapter(GetCityListResponse response) {

        // The letter groups are flattened into one list of CityItem.
        List<CityItem> items = buildCityItems(response);

        cityAdapter.setDatas(items);
        indexableLayout.setCompareMode(2);
    }


    public void initview() {

        intent = getIntent();


        //索引布局
        indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        cityAdapter = new CityIndexAdapter(this);
        indexableLayout.setAdapter(cityAdapter);

        indexableLayout.setOverlayStyle_Center();

        List<String> hots = new ArrayList();
        // A single empty entry gives the header adapter one item, so the header row appears once.
        hots.add("");

        headerAdapter = new CityHeaderAdapter(" # ", null, hots);
        indexableLayout.a(headerAdapter);

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("城市切换");
        historyCities = AppPrefs.getCityHistory();
        // The TinyPinyin city dictionary is set up before initview builds the list.
        Pinyin.Config config = Pinyin.newConfig();
        config.with(CnCityDict.getInstance(this));
        Pinyin.init(config);


        initview();


        // First load without coordinates. onResponse handles the answer under request 45.
        presenter.getCityList(null, null);//获取城市列表


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The location listener may already have stopped and destroyed the client while leaving
        // the field set. The catch keeps any failure here from escaping onDestroy.
        try {
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResponse(int requestId, Object response) {
        super.onResponse(requestId, response);
        switch (requestId) {
            case 45: {
                //获取城市列表
                handleCityResponse(response);


                break;
            }
        }
    }


    public void onlisten() {

        // Set again after each successful response.
        cityAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CityItem>() {
            @Override
            public void onItemClick(View v, int adapterPosition, int listSectionPos, CityItem item) {

                // Only non-negative adapter positions count as a city tap.
                if (adapterPosition >= 0) {
                    selectCity(item.getCity());
                }

            }
        });
    }

    /**
     * Starts a one-shot location fix for the relocate link and then requests the city list for
     * those coordinates.
     */
    private void initTitleBar() {


        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

        //初始化定位
        if (mLocationClient != null) {
            // Stops and destroys any earlier client, so repeated relocate taps leave only one
            // client running.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());


        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);


        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                // Stopped after the first callback, so each tap yields one fix.
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();

                // A null location or a non-zero error code restores the link text and reports the
                // failure.
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                    relocateText.setText("重新定位");
                    showToast("定位失败");
                    return;
                }

                // A separate ApiClient sends its answer to this listener instead of the activity's
                // onResponse. The answer refills the list and shows the nearest district.
                ApiClient apiClient = new ApiClient(new ApiRequest.ResponseListener() {
                    @Override
                    public void onError(int requestCode) {


                        relocateText.setText("重新定位");

                    }

                    @Override
                    public void onResponse(int requestCode, Object response) {

                        relocateText.setText("重新定位");

                        handleCityResponse(response);
                        GetCityListResponse resp = (GetCityListResponse) response;
                        if (cityText != null && resp.getData() != null && resp.getData().getClosestDistrictInfo() != null) {
                            cityText.setText(resp.getData().getClosestDistrictInfo().getName());
                        }

                    }
                });

                // The latitude and longitude are sent as strings.
                apiClient.getCityList(String.valueOf(aMapLocation.getLatitude()), String.valueOf(aMapLocation.getLongitude()));


            }
        });


        //启动定位
        mLocationClient.startLocation();


    }


    private List<CityItem> buildCityItems(GetCityListResponse response) {

        List<CityItem> cities = new ArrayList<>();

        if (response != null) {

            // A null response or an empty group list gives an empty list.
            if (response.getData() != null && response.getData().getList().size() > 0) {
                for (LetterCity letterCity : response.getData().getList()) {

                    for (City city : letterCity.getList()) {
                        CityItem cityItem = new CityItem(city.getName(), city);
                        cities.add(cityItem);
                    }
                }

            }
        }

        return cities;
    }

    private void handleCityResponse(Object response) {

        cityResponse = (GetCityListResponse) response;

        // Only status 1 refreshes the list. Any other status shows the server's info text.
        if (cityResponse.getStatus() == 1) {
            initAdapter(cityResponse);
            onlisten();
        } else {
            showToast(cityResponse.getInfo());
        }

    }

    //选择城市 添加到历史记录
    private void selectCity(City newCity) {

        // The history is reread from AppPrefs here rather than taken from historyCities.
        List<City> lastCities = AppPrefs.getCityHistory();
        if (lastCities == null) {
            lastCities = new ArrayList<>();
        }

        // Drops an existing entry with the same id. The break ends the loop right after the
        // removal.
        for (City city : lastCities) {
            if (city.getId().equals(newCity.getId())) {
                lastCities.remove(city);
                break;
            }

        }

        // Newest first. Picking a city already at position 5 moves it to position 0, and the size
        // stays the same.
        lastCities.add(0, newCity);

        // Keeps at most 12 entries: adding a new city to a full list of 12 gives 13, and the
        // oldest is dropped.
        if (lastCities.size() > 12){
            lastCities = lastCities.subList(0,12) ;
        }

        //保存历史记录
        AppPrefs.setCityHistory(lastCities);

        // Listeners receive event type 40, with the city name as payload and the city id as tag.
        EventMessage themeEvent = new EventMessage();
        themeEvent.setType(40);
        themeEvent.setPayload(newCity.getName());
        themeEvent.setTag(newCity.getId());
        navigator.postEvent(themeEvent);

        finish();
    }


    class CityHeaderAdapter extends IndexableHeaderAdapter {

        public CityHeaderAdapter(String index, String showName, List<String> list) {
            super(index, showName, list);
        }


        @Override
        public int getItemViewType() {
            return 1;
        }


        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {

            // cityText and relocateText are kept in fields so the location callback can update
            // them later.
            View view = LayoutInflater.from(CityPickerActivity.this).inflate(R.layout.item_header_cities, parent, false);
            cityText = view.findViewById(R.id.tv_city);


            // Shows the saved nearest district until a response supplies a newer one.
            BaseModel baseModel = AppPrefs.getClosestDistrict();
            if (baseModel != null) {
                cityText.setText(baseModel.getName());
            }


            cityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.info("cur city on click");
                    // Until a city list response with a nearest district arrives, tapping the
                    // nearest district does nothing.
                    if (cityResponse == null || cityResponse.getData() == null
                            || cityResponse.getData().getClosestDistrictInfo() == null) {
                        return;
                    }

                    BaseModel curCity = cityResponse.getData().getClosestDistrictInfo();

                    // Copies the nearest district's name, coordinates and id into a City so that
                    // selectCity can treat it like a list pick.
                    City option;
                    option = new City();
                    option.setName(curCity.getName());
                    option.setLatitude(curCity.getLatitude());
                    option.setLongitude(curCity.getLongitude());
                    option.setId(curCity.getId());

                    selectCity(option);

                }
            });

            relocateText = view.findViewById(R.id.tv_relocate);
            relocateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Shows the in-progress text while initTitleBar starts a new location fix.
                    relocateText.setText("定位中...");
                    initTitleBar();


                }
            });

            return new CityPickerActivity.CityHeaderAdapter.HeaderViewHolder(view);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Object entity) {
            CityPickerActivity.CityHeaderAdapter.HeaderViewHolder gH = (CityPickerActivity.CityHeaderAdapter.HeaderViewHolder) holder;

            System.out.println("------------historyCityList" + historyCities);


            // A new CityAdapter is built on each bind, over the historyCities loaded in onCreate.
            historyAdapter = new CityAdapter(CityPickerActivity.this, historyCities);
            gH.gridView.setAdapter(historyAdapter);
            gH.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Puts the chosen name into the launch intent under "info" before selecting
                    // it.
                    intent.putExtra("info", historyCities.get(position).getName());


                    selectCity(historyCities.get(position));
                }
            });

        }


        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            GridView gridView;
            TextView title;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                // The history grid in the header layout is a QGridView.
                gridView = (QGridView) itemView.findViewById(R.id.gv_history);

                title = (TextView) itemView.findViewById(R.id.tv_city);

            }
        }
    }


}
