/*
 * Reports whether this call comes under 1000 ms after the previous one, using one static timestamp
 * shared by all callers.
 */
package com.gardarel.vr.util;

public class ClickUtils {

    private static long lastClickTime = 0;

    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        boolean timeD = time - lastClickTime < 1000;
        lastClickTime = time;
        return timeD;
    }

}
