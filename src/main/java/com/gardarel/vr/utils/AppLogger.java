package com.gardarel.vr.utils;

import android.util.Log;

/** Logs the request layer's traffic (url ---> reply). */
public class AppLogger {

    public static void log(String message) {
        Log.i(LogUtils.TAG, String.valueOf(message));
    }
}
