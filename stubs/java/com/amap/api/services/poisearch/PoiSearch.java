// Stand-in for the AMap search SDK's POI search (its web service cannot be reached here): asks the service at the "amap.services.url" setting.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Keyword search with the AMap web-service reply shape (v3/place/text) from the address in the
 * system property amap.services.url. Results come back on the main thread: code 1000 with the
 * page of POIs, or 1806 (no service or network) with a null result.
 */
public class PoiSearch {
    public static final String ENGLISH = "en";
    public static final String CHINESE = "zh-CN";

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query, category, city;
        private int pageSize = 20, pageNum = 1;

        public Query(String query, String category) {
            this(query, category, "");
        }

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> pois = null;
                JSONObject reply = call("v3/place/text?keywords=" + encode(query.getQueryString()) + "&types=" + encode(query.getCategory())
                        + "&city=" + encode(query.getCity()) + "&offset=" + query.getPageSize() + "&page=" + query.getPageNum());
                JSONArray list = reply == null ? null : reply.optJSONArray("pois");
                if (list != null) {
                    pois = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject p = list.optJSONObject(i);
                        String[] lonLat = p.optString("location", "0,0").split(",");
                        PoiItem item = new PoiItem(p.optString("id"), new LatLonPoint(Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0])),
                                p.optString("name"), p.optString("address"));
                        item.setProvinceName(p.optString("pname"));
                        item.setCityName(p.optString("cityname"));
                        item.setAdName(p.optString("adname"));
                        item.setAdCode(p.optString("adcode"));
                        pois.add(item);
                    }
                }
                final PoiResult result = pois == null ? null : new PoiResult(query, pois);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(result, result == null ? 1806 : 1000);
                        }
                    }
                });
            }
        }).start();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** GETs a path of the service at amap.services.url; null when there is none or it fails. */
    public static JSONObject call(String path) {
        String base = System.getProperty("amap.services.url");
        if (base == null || base.isEmpty()) {
            return null;
        }
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/" + path).openConnection();
            http.setConnectTimeout(10000);
            http.setReadTimeout(10000);
            try (InputStream in = http.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONObject reply = new JSONObject(out.toString("UTF-8"));
                return "1".equals(reply.optString("status")) ? reply : null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
