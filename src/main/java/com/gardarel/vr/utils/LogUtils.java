package com.gardarel.vr.utils;

import android.util.Log;

/**
 * The app's log lines, all under one tag so they can be filtered together.
 */
public class LogUtils {
    static final String TAG = "VRApp";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
