package com.lib.tiny3rd.log;

import android.util.Log;

/**
 * Info-level log lines; the message is a String.format pattern when arguments are given.
 */
public class LogHelper {
    private static final String TAG = "LogHelper";

    public static void logInfo(String message, Object... args) {
        String text = String.valueOf(message);
        if (args != null && args.length > 0) {
            try {
                text = String.format(text, args);
            } catch (RuntimeException e) {
                // Not a valid pattern: logged as given.
            }
        }
        Log.i(TAG, text);
    }
}
