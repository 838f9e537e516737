package com.gardarel.show.util;

import android.content.Context;
import android.util.Base64;

import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.util.Md5Formatter;

import java.nio.charset.StandardCharsets;

/**
 * Tokens that let the server and its web pages check that a request was built by the app from
 * the values it names. Each token carries its inputs' time and an MD5 digest over them, so the
 * receiver recomputes the digest from the same values.
 */
public class EncryptUtil {
    /** palm code of a login by anchor id (WebJsBridge uses 21018 for a login by auth id). */
    private static final String PALM_ANCHOR = "21017";

    /**
     * Token for an SMS-code or login request: "time.md5(mobile|time)", where time is the server
     * time the app fetched just before. The mobile text is used exactly as passed.
     */
    public static String getGardarelToken(Context context, Long time, String mobile) {
        String t = String.valueOf(time);
        return t + "." + Md5Formatter.md5((mobile == null ? "" : mobile) + "|" + t);
    }

    /** H5 login token of the signed-in anchor, at the current time ("" as id when signed out). */
    public static String getH5LoginGardarelToken(Context context) {
        Anchor anchor = AppPrefs.getAnchor();
        String id = anchor == null || anchor.getId() == null ? "" : anchor.getId();
        return getH5LoginGardarelToken(context, System.currentTimeMillis(), PALM_ANCHOR, id);
    }

    /**
     * H5 login token: base64url("palm|authId|time") + "." + md5("palm|authId|time"), so the page's
     * server can read who logged in, how and when, and check the digest.
     */
    public static String getH5LoginGardarelToken(Context context, long time, String palm, String authId) {
        String origin = (palm == null ? "" : palm) + "|" + (authId == null ? "" : authId) + "|" + time;
        String data = Base64.encodeToString(origin.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return data + "." + Md5Formatter.md5(origin);
    }
}
