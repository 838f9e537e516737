package com.gardarel.vr.util;

import java.util.Locale;

/**
 * Clock texts for players and timers, plus two text checks used next to them.
 */
public class TimeFormat {

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on; negative values count as 0. */
    public static String format(long millis) {
        long total = Math.max(0, millis) / 1000;
        long h = total / 3600, m = total / 60 % 60, s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Milliseconds as "HH:mm:ss". */
    public static String formatDuration(long millis) {
        return formatSeconds(Math.max(0, millis) / 1000);
    }

    /** Seconds as "HH:mm:ss"; negative values count as 0. */
    public static String formatSeconds(long seconds) {
        long total = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60);
    }

    /** True when the text holds an emoji or other pictograph (outside the Basic Multilingual Plane, or a symbol/dingbat). */
    public static boolean containsEmoji(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp)
                    || (cp >= 0x2600 && cp <= 0x27BF)     // misc symbols, dingbats
                    || (cp >= 0x2B00 && cp <= 0x2BFF)     // arrows, stars
                    || (cp >= 0xFE00 && cp <= 0xFE0F)     // variation selectors
                    || cp == 0x200D || cp == 0x20E3) {    // joiner, keycap
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** True for an http(s) URL whose path ends in an image extension (query and fragment ignored). */
    public static boolean isImageUrl(String text) {
        if (text == null) return false;
        String s = text.trim().toLowerCase(Locale.US);
        if (!s.startsWith("http://") && !s.startsWith("https://")) return false;
        int cut = s.length();
        int q = s.indexOf('?'), f = s.indexOf('#');
        if (q >= 0) cut = Math.min(cut, q);
        if (f >= 0) cut = Math.min(cut, f);
        s = s.substring(0, cut);
        return s.endsWith(".jpg") || s.endsWith(".jpeg") || s.endsWith(".png") || s.endsWith(".gif")
                || s.endsWith(".webp") || s.endsWith(".bmp");
    }
}
