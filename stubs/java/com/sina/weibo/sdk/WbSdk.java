// Stand-in for the Weibo SDK's entry class (not served here): only the members this app calls.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/** No Weibo client can be reached from this build: isWbInstall says false, install only keeps the AuthInfo. */
public class WbSdk {
    private static AuthInfo authInfo;

    private WbSdk() {}

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static boolean isWbInstall(Context context) {
        return false;
    }
}
