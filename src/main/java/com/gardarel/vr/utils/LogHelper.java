package com.gardarel.vr.utils;

import android.util.Log;

/** Log lines; logInfo formats its message with String.format when arguments are given. */
public class LogHelper {

    public static void log(String message) {
        Log.d(LogUtils.TAG, String.valueOf(message));
    }

    public static void logInfo(String message, Object... args) {
        String text = String.valueOf(message);
        if (args != null && args.length > 0) {
            try {
                text = String.format(text, args);
            } catch (RuntimeException e) {
                // A message that is not a valid format is logged as given.
            }
        }
        Log.i(LogUtils.TAG, text);
    }
}
