// Stand-in for the Weibo SDK's share handler (not served here): only the members this app calls.
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/** Without a Weibo client there is nowhere to send to: registerApp reports false and shareMessage does nothing. */
public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return WbSdk.isWbInstall(activity);
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        // no Weibo client: nothing is sent
    }
}
