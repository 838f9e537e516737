package com.lib.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device identity and device-level settings actions.
 */
public class DeviceUtil {
    private static final String PREFS = "device_util";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The system's ANDROID_ID; where there is none, a random id made once and kept in the app's
     * preferences, so the same device always reports the same id.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(id) && !"9774d56d682e549c".equals(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /**
     * Whether the device can report crashes: it needs a device id.
     */
    public static boolean isSupportedDevice(Context context) {
        return !TextUtils.isEmpty(getDeviceId(context));
    }

    /**
     * The intent action that opens the system Wi-Fi settings (used to join or leave a camera's hotspot).
     */
    public static String getAction() {
        return getWifiSettingsAction();
    }

    public static String getWifiSettingsAction() {
        return Settings.ACTION_WIFI_SETTINGS;
    }
}
