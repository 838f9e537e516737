/*
 * Lets the user pin a location on an AMap map and sends it back as an event. onCreate parses the
 * BaseModel JSON from the intent and clears its name. It then either drops a marker at the model's
 * stored coordinates or starts a one-shot device location fix that drops it; a type 21 event moves
 * the marker again. Once placed, the marker tracks the camera centre, and each finished camera
 * move writes the centre back into the model. Tapping done reverse-geocodes the marker position,
 * fills in the name, posts the model as event type 5 tagged with its id, and finishes.
 */
package com.gardarel.vr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.protocol.model.BaseModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.mark_location_act)
public class MarkLocationActivity extends ParentActivity {

    @ViewInject(R.id.map_view)
    private MapView mapView;

    @ViewInject(R.id.tvAddressInfo)
    private TextView addressView;

    private AMap map;
    /**
     * Set in onCreate when a second intent parameter is present; it picks the formatted address
     * over the district as the name returned by reverse geocoding.
     */
    private boolean useFormatAddress;
    /**
     * The location being edited. Its latitude and longitude are held as strings and are updated by
     * camera moves, location fixes and search results before being posted back.
     */
    private BaseModel locationModel;
    /**
     * Created only when the intent carries no usable coordinates; otherwise it stays null, which
     * onDestroy checks.
     */
    public AMapLocationClient mLocationClient = null;
    private GeocodeSearch geocodeSearch;
    /**
     * Created on the first makePoint call and reused after that; onDone treats null as nothing to
     * return.
     */
    private Marker marker;
    private CameraUpdate cameraUpdate;

    /**
     * Installed only by makePoint after the marker exists, so marker is non-null inside
     * onCameraChange.
     */
    private AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // Keeps the pin at the map centre while the user drags, so the marker position is the
            // point onDone geocodes.
            marker.setPosition(cameraPosition.target);
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // Only the finished position is written to the model, as decimal strings from
            // String.valueOf.
            locationModel.setLatitude(String.valueOf(cameraPosition.target.latitude));
            locationModel.setLongitude(String.valueOf(cameraPosition.target.longitude));
        }
    };

    @Event(R.id.btnBack)
    private void back(View view) {
        finish();
    }

    @Event(R.id.tvDone)
    private void onDone(View view) {
        // The geocoder and its listener are built on the first tap and reused for later taps.
        if (geocodeSearch == null) {
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                }

                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    boolean hasParam = useFormatAddress;
                    // A non-success code or a null result leaves address null. The model then
                    // keeps whatever name the last location fix or type 21 event set, or null if
                    // neither ran.
                    RegeocodeAddress address = (i == AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null)
                            ? regeocodeResult.getRegeocodeAddress() : null;
                    // The model's name was cleared in onCreate, so the name sent back comes from
                    // this lookup when it succeeds.
                    if (address != null) {
                        // With the flag set, the full formatted address is used; otherwise only
                        // the district.
                        String addr = hasParam ? address.getFormatAddress() : address.getDistrict();
                        locationModel.setName(addr);
                    }

                    // Event type 5 is posted whether or not the lookup succeeded.
                    EventMessage message = new EventMessage();
                    message.setType(5);
                    message.setPayload(locationModel);
                    message.setTag(locationModel.getId());
                    navigator.postEvent(message);
                    // The screen closes only once the asynchronous lookup answers, not when done
                    // is tapped.
                    finish();
                }
            });
        }

        // With no marker placed, for example while the first location fix is still pending, done
        // closes without posting any event.
        if (marker == null) {
            finish();
            return;
        }

        LatLng target = marker.getPosition();
        LatLonPoint lp = new LatLonPoint(target.latitude, target.longitude);
        // Searches within 200 metres of the point, with coordinate type "autonavi".
        RegeocodeQuery query = new RegeocodeQuery(lp, 200, "autonavi");
        // Returns at once; the result arrives in onRegeocodeSearched above.
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Puts the model JSON under "KEY_PARAM1" only; no second parameter is added here.
     */
    public static void startActivity(Context context, String json) {
        Intent intent = new Intent(context, MarkLocationActivity.class);
        intent.putExtra("KEY_PARAM1", json);
        context.startActivity(intent);
    }

    @Event(R.id.tvAddressInfo)
    private void tvCancel(View view) {
        // The address chosen there can come back as the type 21 event handled in onEvent.
        navigator.startActivity(SearchAddressActivity.class);
    }

    /**
     * Creates the single marker or moves the existing one, then centres the camera on it at zoom
     * 16. The name is used as the snippet only when the marker is first created; later calls just
     * move it. The listeners are installed again on every call, each replacing the previous one.
     */
    public void makePoint(String name, Double lat, Double lon) {
        LatLng location = new LatLng(lat, lon);
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(location).snippet(name));
        } else {
            marker.setPosition(location);
        }

        cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(location, 16, 0, 30));
        map.moveCamera(cameraUpdate);
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false leaves the map's default marker-click handling in place.
                return false;
            }
        });
        map.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
            }
        });

        // Set only after the marker exists, which onCameraChange relies on.
        map.setOnCameraChangeListener(cameraChangeListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar
                .statusBarColor(R.color.color_white).statusBarDarkFont(true)
                .init();

        String p2 = ActivityNavigator.getParam2(getIntent());
        // Only presence matters: any non-null value, even an empty string, selects the formatted
        // address.
        useFormatAddress = p2 != null;

        JsonParser parser = new JsonParser();
        locationModel = parser.fromJson(ActivityNavigator.getParam1(getIntent()), BaseModel.class);
        // With the name cleared, the name posted back comes from this screen: a location fix, a
        // type 21 event or the reverse geocode.
        locationModel.setName(null);

        // The MapView must receive onCreate before getMap is called.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        // Coordinates count only when both are non-null and non-empty; Double.valueOf below throws
        // on text that is not a number.
        if (locationModel.getLatitude() != null && locationModel.getLongitude() != null &&
                !locationModel.getLatitude().equals("") && !locationModel.getLongitude().equals("")) {
            Double lat = Double.valueOf(locationModel.getLatitude());
            Double lon = Double.valueOf(locationModel.getLongitude());
            // A 0,0 pair counts as no location. For example, "0" and "0" start a device fix, while
            // "30.5" and "0" place the marker directly.
            if (lat != 0 || lon != 0) {
                makePoint("当前位置", Double.valueOf(locationModel.getLatitude()), Double.valueOf(locationModel.getLongitude()));
            } else {
                initTitleBar();
            }
        } else {
            initTitleBar();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception during teardown is printed rather than propagated.
        try {
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
            // Listeners are detached before the map view is destroyed.
            map.setOnCameraChangeListener(null);
            if (geocodeSearch != null) {
                geocodeSearch.setOnGeocodeSearchListener(null);
            }
            map.setOnInfoWindowClickListener(null);
            map.setOnMarkerClickListener(null);
            map.setOnCameraChangeListener(null);
            mapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);
        // Event 21 carries a BaseModel whose coordinates, name and cid replace the model's own.
        if (message.getType() == 21) {
            BaseModel result = (BaseModel) message.getPayload();
            locationModel.setLatitude("" + result.getLatitude());
            locationModel.setLongitude("" + result.getLongitude());
            locationModel.setName(result.getName());
            locationModel.setCid(result.getCid());

            // Double.valueOf parses the result's coordinates, so they must be numeric text.
            makePoint(result.getName(), Double.valueOf(result.getLatitude()), Double.valueOf(result.getLongitude()));
            // The address bar shows the chosen name; camera moves do not update it.
            addressView.setText(result.getName());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Starts an AMap location client with default options, used when no coordinates arrived. Every
     * callback is logged as JSON, and failed ones (null or a non-zero error code) are ignored. The
     * first successful fix stops the client, copies latitude, longitude, district and ad code into
     * the model, and places the marker.
     */
    private void initTitleBar() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                LogUtils.logInfo(new JsonParser().toJson(aMapLocation));
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                    return;
                }
                // Stopping on the first good fix means only one fix is ever applied.
                mLocationClient.stopLocation();
                locationModel.setLatitude("" + aMapLocation.getLatitude());
                locationModel.setLongitude("" + aMapLocation.getLongitude());
                locationModel.setName(aMapLocation.getDistrict());
                locationModel.setCid(aMapLocation.getAdCode());

                makePoint("当前位置", aMapLocation.getLatitude(), aMapLocation.getLongitude());
            }
        });
        mLocationClient.startLocation();
        map.getUiSettings().setZoomPosition(1);
    }
}
