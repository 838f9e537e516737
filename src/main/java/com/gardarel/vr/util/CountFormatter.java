package com.gardarel.vr.util;

/** Counts for display; the same rule as com.gardarel.vr.utils.CountFormatter. */
public class CountFormatter {

    public static String format(long count) {
        return com.gardarel.vr.utils.CountFormatter.format(count);
    }
}
