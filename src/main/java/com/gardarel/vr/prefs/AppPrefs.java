/*
 * Keeps small pieces of app state under fixed string keys through CoreContextHelper. Objects and
 * lists are written as JSON text by JsonParser and parsed back on every read. Each getter
 * therefore returns a new object, and changes to it are not stored until the matching setter runs
 * again. Setters given null write null in place of JSON. Object getters answer null for a null or
 * empty string, and list getters answer an empty list. The key strings are the stored format, so
 * renaming a key leaves the values saved under the old name unread.
 */
package com.gardarel.vr.prefs;

import android.text.TextUtils;

import com.lib.core.CoreContextHelper;
import com.lib.tiny3rd.json.JsonParser;
import com.gardarel.vr.protocol.model.AdvInfo;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.City;
import com.gardarel.vr.protocol.model.ClosestDistrict;
import com.gardarel.vr.protocol.model.ContactUs;
import com.gardarel.vr.protocol.model.PanoDemo;
import com.gardarel.vr.protocol.vrmodel.VRVideo;

import java.util.ArrayList;
import java.util.List;

public class AppPrefs {

    /**
     * ANCHOR
     */
    public static void setAnchor(final Anchor anchor) {
        if (anchor == null) {
            CoreContextHelper.getInstance().putString("KEY_ANCHOR", null);
        } else {
            String json = new JsonParser().toJson(anchor);
            CoreContextHelper.getInstance().putString("KEY_ANCHOR", json);
        }
    }

    /**
     * Parses the stored JSON on every call. hasAnchor and isAnchorValid both go through here, so
     * each check costs one parse.
     */
    public static Anchor getAnchor() {
        String json = CoreContextHelper.getInstance().getString("KEY_ANCHOR");
        if (json == null || json.length() <= 0) {
            return null;
        }
        return (new JsonParser()).fromJson(json, Anchor.class);
    }

    public static boolean hasAnchor() {
        return getAnchor() != null;
    }

    /**
     * Stricter than hasAnchor: a stored anchor whose getId returns null passes hasAnchor but fails
     * here.
     */
    public static boolean isAnchorValid() {
        Anchor a = getAnchor();
        return a != null && a.getId() != null;
    }

    /**
     * AdvInfo
     */
    public static void setAdvInfo(final AdvInfo advInfo) {
        if (advInfo == null) {
            CoreContextHelper.getInstance().putString("KEY_ADVINFO", null);
        } else {
            String json = new JsonParser().toJson(advInfo);
            CoreContextHelper.getInstance().putString("KEY_ADVINFO", json);
        }
    }

    public static AdvInfo getAdvInfo() {
        String json = CoreContextHelper.getInstance().getString("KEY_ADVINFO");
        if (json == null || json.length() <= 0) {
            return null;
        }
        return (new JsonParser()).fromJson(json, AdvInfo.class);
    }

    /**
     * Environment
     */
    public static void setEnvIndex(final int idx) {
        // Stored as a plain int with no JSON. getEnvIndex gives no default, so what an unset key
        // yields is up to CoreContextHelper.getInt.
        CoreContextHelper.getInstance().putInt("KEY_ENV_INDEX", idx);
    }

    public static int getEnvIndex() {
        return CoreContextHelper.getInstance().getInt("KEY_ENV_INDEX");
    }

    /**
     * Pano
     */
    public static void setPanoDemo(PanoDemo pano) {
        if (pano == null) {
            CoreContextHelper.getInstance().putString("KEY_PANO_DEMO", null);
        } else {
            String json = new JsonParser().toJson(pano);
            CoreContextHelper.getInstance().putString("KEY_PANO_DEMO", json);
        }
    }

    public static PanoDemo getPanoDemo() {
        String json = CoreContextHelper.getInstance().getString("KEY_PANO_DEMO");
        if (json == null || json.length() <= 0) {
            return null;
        }
        return (new JsonParser()).fromJson(json, PanoDemo.class);
    }

    /**
     * Update URL
     */
    public static String getUpdateUrl() {
        // Raw strings, not JSON: the value goes in and comes out as given, with no null or empty
        // handling in this class.
        return CoreContextHelper.getInstance().getString("updateUrl");
    }

    public static void setUpdateUrl(String updateUrl) {
        CoreContextHelper.getInstance().putString("updateUrl", updateUrl);
    }

    /**
     * Camera URI
     */
    public static String getCameraUri() {
        return CoreContextHelper.getInstance().getString("cameraUri");
    }

    public static void setCameraUri(String cameraUri) {
        CoreContextHelper.getInstance().putString("cameraUri", cameraUri);
    }

    /**
     * Contact Us
     */
    public static ContactUs getContactUs() {
        String json = CoreContextHelper.getInstance().getString("KEY_CONTACT_US");
        if (json == null || json.length() <= 0) {
            return null;
        }
        return (new JsonParser()).fromJson(json, ContactUs.class);
    }

    public static void setContactUs(ContactUs contactUs) {
        if (contactUs == null) {
            CoreContextHelper.getInstance().putString("KEY_CONTACT_US", null);
        } else {
            String json = new JsonParser().toJson(contactUs);
            CoreContextHelper.getInstance().putString("KEY_CONTACT_US", json);
        }
    }

    /**
     * NetConn Tip
     */
    public static boolean isNetConnTip() {
        // true is passed with the key as the value to use when nothing is stored. setNetConnTip is
        // the only writer of this key in this class.
        return CoreContextHelper.getInstance().getBoolean("netConnTip", true);
    }

    public static void setNetConnTip(boolean netConnTip) {
        CoreContextHelper.getInstance().putBoolean("netConnTip", netConnTip);
    }

    /**
     * First Open
     */
    public static boolean isFirstOpen() {
        // markNotFirstOpen writes only false, and nothing in this class writes true. Once it has
        // run, this keeps returning false.
        return CoreContextHelper.getInstance().getBoolean("KEY_IS_FIRST_OPEN", true);
    }

    public static void markNotFirstOpen() {
        CoreContextHelper.getInstance().putBoolean("KEY_IS_FIRST_OPEN", false);
    }

    /**
     * City History
     */
    public static List<City> getCityHistory() {
        // TextUtils.isEmpty catches both null and the empty string and gives a new empty ArrayList
        // in that case. Otherwise the list is returned exactly as JsonParser builds it.
        String json = CoreContextHelper.getInstance().getString("KEY_CITY_HISTORY");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<City> list = (new JsonParser()).fromJsonList(json, City.class);
        return list;
    }

    /**
     * Saves the whole list in one write. To add one city, read it with getCityHistory, change that
     * copy, and write it back here.
     */
    public static void setCityHistory(List<City> list) {
        if (list == null) {
            CoreContextHelper.getInstance().putString("KEY_CITY_HISTORY", null);
        } else {
            String json = new JsonParser().toJson(list);
            CoreContextHelper.getInstance().putString("KEY_CITY_HISTORY", json);
        }
    }

    /**
     * Closest District
     */
    public static ClosestDistrict getClosestDistrict() {
        String json = CoreContextHelper.getInstance().getString("KEY_CLOSESTDISTRICT");
        if (json == null || json.length() <= 0) {
            return null;
        }
        return (new JsonParser()).fromJson(json, ClosestDistrict.class);
    }

    public static void setClosestDistrict(ClosestDistrict closestDistrict) {
        if (closestDistrict == null) {
            CoreContextHelper.getInstance().putString("KEY_CLOSESTDISTRICT", null);
        } else {
            String json = new JsonParser().toJson(closestDistrict);
            CoreContextHelper.getInstance().putString("KEY_CLOSESTDISTRICT", json);
        }
    }



    /**
     * Ims History
     */
    public static List<VRVideo> getImsHistory() {
        // Same pattern as the city history, for VRVideo entries under their own key.
        String json = CoreContextHelper.getInstance().getString("KEY_IMSHISTORY_LIST");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<VRVideo> list = (new JsonParser()).fromJsonList(json, VRVideo.class);
        return list;
    }

    /**
     * Null stores a null string. An empty list is written as JSON, so it is read back through
     * fromJsonList instead of the empty-string path.
     */
    public static void setImsHistory(List<VRVideo> list) {
        if (list == null) {
            CoreContextHelper.getInstance().putString("KEY_IMSHISTORY_LIST", null);
        } else {
            String json = new JsonParser().toJson(list);
            CoreContextHelper.getInstance().putString("KEY_IMSHISTORY_LIST", json);
        }
    }
}
