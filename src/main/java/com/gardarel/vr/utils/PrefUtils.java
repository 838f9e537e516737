package com.gardarel.vr.utils;

import com.lib.core.CoreContextHelper;

/**
 * Static key-value access for the ui screens. It writes to the same store as
 * com.gardarel.vr.prefs.AppPrefs (CoreContextHelper's preferences file), so a value put here under
 * an AppPrefs key (KEY_ANCHOR, KEY_IS_FIRST_OPEN, updateUrl, …) is what AppPrefs reads back.
 */
public class PrefUtils {

    public static void put(String key, String value) {
        CoreContextHelper.getInstance().putString(key, value);
    }

    public static void put(String key, boolean value) {
        CoreContextHelper.getInstance().putBoolean(key, value);
    }

    public static void put(String key, int value) {
        CoreContextHelper.getInstance().putInt(key, value);
    }

    public static String getString(String key) {
        return CoreContextHelper.getInstance().getString(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return CoreContextHelper.getInstance().getBoolean(key, defValue);
    }
}
