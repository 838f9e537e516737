package com.gardarel.vr.util;

/** Durations for media lists ("时长"), from milliseconds: "mm:ss", or "h:mm:ss" from one hour on. */
public class DateUtils {

    public static String format(long millis) {
        return TimeFormat.format(millis);
    }
}
