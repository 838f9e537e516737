package com.lib.umeng;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

/**
 * Wraps the Umeng SDK start-up. init only pre-initialises (no data is sent before the user has
 * agreed to the privacy terms); UMConfigure.init itself is called by the splash screen. Failures
 * of the analytics SDK are logged and never stop the app.
 */
public class UmengHelper {
    private static final String TAG = "UmengHelper";

    /** The app key and channel are read by the SDK from the manifest (UMENG_APPKEY, UMENG_CHANNEL). */
    public static void init(Context context) {
        try {
            UMConfigure.preInit(context, null, null);
        } catch (Throwable e) {
            Log.w(TAG, "preInit failed", e);
        }
    }

    /** True once UMConfigure.init has run. */
    public static boolean isEnabled(Context context) {
        try {
            return UMConfigure.getInitStatus();
        } catch (Throwable e) {
            return false;
        }
    }

    /** Reports the app start to the push service. */
    public static void start(Context context) {
        try {
            PushAgent.getInstance(context).onAppStart();
        } catch (Throwable e) {
            Log.w(TAG, "onAppStart failed", e);
        }
    }
}
