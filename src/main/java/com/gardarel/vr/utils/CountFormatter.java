package com.gardarel.vr.utils;

import com.gardarel.vr.util.Md5Formatter;

/** Counts for display: below 10000 as is, then with a unit, e.g. 259000 gives "25.9w". */
public class CountFormatter {

    public static String format(long count) {
        return Md5Formatter.formatCount(count);
    }
}
