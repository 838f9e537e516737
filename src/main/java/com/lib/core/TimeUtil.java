package com.lib.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the camera albums, where files are grouped under a "yyyy-MM-dd" day header.
 */
public class TimeUtil {
    private static final String DAY = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Day of an OSC "dateTimeZone" value such as "2015:07:10 11:05:18+09:00" (also accepts "-"
     * or "/" between the date fields): "2015-07-10". Null gives "", text without a date is
     * returned as is.
     */
    public static String formatDate(String dateTime) {
        if (dateTime == null) return "";
        String s = dateTime.trim();
        if (s.length() < 10) return s;
        String day = s.substring(0, 10).replace(':', '-').replace('/', '-');
        return day.matches("\\d{4}-\\d{2}-\\d{2}") ? day : s;
    }

    /**
     * A Teche album name made of digits, e.g. "20200315" or "20200315_101010": the day as
     * "2020-03-15", followed by "_101010" when a time of day is part of the name. Other names are
     * returned unchanged.
     */
    public static String formatTecheName(String name) {
        if (name == null) return "";
        String digits = name.replaceAll("\\D", "");
        if (digits.length() < 8) return name;
        String day = digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
        return digits.length() >= 14 ? day + "_" + digits.substring(8, 14) : day;
    }

    /** Milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.getDefault()).format(new Date(millis));
    }

    /** The day part of a "yyyy-MM-dd HH:mm:ss" text. */
    public static String toDayString(String dateTime) {
        if (dateTime == null) return "";
        return dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime;
    }
}
