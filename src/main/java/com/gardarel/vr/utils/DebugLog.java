package com.gardarel.vr.utils;

import android.util.Log;

/** Debug-level log lines. */
public class DebugLog {

    public static void log(String message) {
        Log.d(LogUtils.TAG, String.valueOf(message));
    }
}
