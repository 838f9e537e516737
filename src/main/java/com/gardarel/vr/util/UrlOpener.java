package com.gardarel.vr.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.activity.WebViewActivity;
import com.gardarel.vr.protocol.model.BaseModel;
import com.lib.ui.activity.ActivityNavigator;

/**
 * Opens a link from a message, a push or a banner: a phone number dials, a work link opens the
 * player, any other web page opens in the app's web screen, and other schemes go to the system.
 */
public class UrlOpener {

    public static void open(Context context, String url) {
        open(context, url, false);
    }

    /**
     * newTask is needed when context is not an Activity (a push receiver, the application).
     */
    public static void open(Context context, String url, boolean newTask) {
        open(context, url, newTask, null);
    }

    /**
     * model is the item the link came from (may be null); a panorama link without an id in its
     * query falls back to the item's id.
     */
    public static void open(Context context, String url, boolean newTask, BaseModel model) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        url = url.trim();
        Intent intent;
        String lower = url.toLowerCase();
        if (lower.startsWith("tel:")) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        } else if (lower.contains("vrhost.example/c/") || lower.contains("vrhost.example/s/")) {
            // A tour link: the player resolves the link itself (entry type 21004).
            intent = new Intent(context, PlayVRActivity.class);
            intent.putExtra(ActivityNavigator.KEY_PARAM1, url);
            intent.putExtra(ActivityNavigator.KEY_PARAM2, "21004");
        } else if (lower.contains("vrhost.example/vrhost/vrhome/panorama")) {
            String id = getParam(url, "id");
            if (id == null && model != null) {
                id = model.getId();
            }
            intent = new Intent(context, PlayVRActivity.class);
            intent.putExtra(ActivityNavigator.KEY_PARAM1, id);
            intent.putExtra(ActivityNavigator.KEY_PARAM2, "121");
        } else if (lower.startsWith("http://") || lower.startsWith("https://")) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(ActivityNavigator.KEY_PARAM1, url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles this scheme; the tap does nothing.
        }
    }

    /**
     * The decoded value of key in url's query, or null when it is absent.
     */
    public static String getParam(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return null;
        }
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (name.equals(key)) {
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    return java.net.URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    return value;
                }
            }
        }
        return null;
    }
}
