// Stand-in for the HZ camera SDK's Wi-Fi helper (not served here): only the members its code calls.
package com.bralelor.camera.library.core;

import android.text.TextUtils;

public class WifiHelper {
    /** The camera's own hotspot names start with this. */
    private static final String CAMERA_SSID_PREFIX = "XHW";

    private static final WifiHelper INSTANCE = new WifiHelper();

    public static WifiHelper getInstance() {
        return INSTANCE;
    }

    /** The SSID may be given with the quotes WifiInfo.getSSID() puts around it. */
    public boolean isCameraSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        String name = ssid.trim();
        if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        return name.startsWith(CAMERA_SSID_PREFIX);
    }
}
