package com.lib.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the application context and the app's one key-value store, the SharedPreferences file
 * PREFS_NAME. AppPrefs, PrefUtils and the web bridge all read and write through it.
 */
public class CoreContextHelper {
    public static final String PREFS_NAME = "core_prefs";

    private static CoreContextHelper instance;

    private final Context context;
    private final SharedPreferences prefs;

    private CoreContextHelper(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Called from Application.onCreate; a later call with another context replaces the store. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new CoreContextHelper(app);
        }
    }

    public static CoreContextHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CoreContextHelper.init(context) has not been called");
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** A null value removes the key, so getString then returns null. */
    public void putString(String key, String value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** 0 when the key was never written. */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
