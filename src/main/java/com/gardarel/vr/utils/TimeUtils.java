package com.gardarel.vr.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time texts that can be used inside file names. */
public class TimeUtils {

    /** For example 1700000000000 gives "20231114_221320" (device time zone). */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(millis));
    }
}
