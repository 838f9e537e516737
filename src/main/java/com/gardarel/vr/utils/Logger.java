package com.gardarel.vr.utils;

import android.util.Log;

/** Log lines by level. */
public class Logger {

    public static void debug(String message) {
        Log.d(LogUtils.TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(LogUtils.TAG, String.valueOf(message));
    }
}
