// Stand-in for the AMap search SDK's geocoder (its web service cannot be reached here): asks the service at the "amap.services.url" setting.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.poisearch.PoiSearch;

import org.json.JSONObject;

/**
 * Reverse geocoding with the AMap web-service reply shape (v3/geocode/regeo) from the address in
 * the system property amap.services.url (a stand-in service; the SDK's own host is not used).
 * Results come back on the main thread, as the SDK delivers them: code 1000 with the address, or
 * an error code (1806 no service or network) with a null result.
 */
public final class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = null;
                JSONObject reply = PoiSearch.call("v3/geocode/regeo?location=" + query.getPoint().getLongitude() + ","
                        + query.getPoint().getLatitude() + "&radius=" + (int) query.getRadius());
                if (reply != null && reply.optJSONObject("regeocode") != null) {
                    JSONObject r = reply.optJSONObject("regeocode");
                    JSONObject part = r.optJSONObject("addressComponent") == null ? new JSONObject() : r.optJSONObject("addressComponent");
                    address = new RegeocodeAddress();
                    address.setFormatAddress(r.optString("formatted_address"));
                    address.setProvince(part.optString("province"));
                    address.setCity(part.optString("city"));
                    address.setDistrict(part.optString("district"));
                    address.setAdCode(part.optString("adcode"));
                }
                final RegeocodeResult result = address == null ? null : new RegeocodeResult(query, address);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(result, result == null ? 1806 : 1000);
                        }
                    }
                });
            }
        }).start();
    }
}
