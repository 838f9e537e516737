// Stand-in for the HZ camera SDK's configuration (not served here): only the members its code calls, plus the camera address setting the link reads.
package com.bralelor.camera.library.cameramanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.InetSocketAddress;

/**
 * Holds the camera's firmware info for the current connection and the camera's network address.
 *
 * The address is read, first match wins, from the system property "hz.camera.address", then from
 * the shared preferences file "hz_camera_sdk", key "camera_address", both as "host:port" (":port"
 * may be left out); otherwise it is the Wi-Fi gateway (the camera's own hotspot) on DEFAULT_PORT.
 */
public class HZCameraConfigure {
    public static final String ADDRESS_PROPERTY = "hz.camera.address";
    public static final String PREFERENCES_NAME = "hz_camera_sdk";
    public static final String ADDRESS_KEY = "camera_address";
    public static final int DEFAULT_PORT = 6000;
    private static final String DEFAULT_HOST = "192.168.1.1";

    public interface IFirmwareInfoReceived {
        void onFirmwareInfoReceived(@NonNull HZFirmwareInfoModel firmwareInfo);

        void onFailed(HZCameraEvent cameraEvent, int error);
    }

    private static HZCameraConfigure sharedInstance;

    private volatile Context context;
    private volatile HZFirmwareInfoModel currentFirmwareInfo;

    public static HZCameraConfigure sharedConfigure() {
        synchronized (HZCameraConfigure.class) {
            if (sharedInstance == null) {
                sharedInstance = new HZCameraConfigure();
            }
        }
        return sharedInstance;
    }

    private HZCameraConfigure() {
    }

    void setContext(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    /** The firmware info read on this connection, or null before the first read. */
    public HZFirmwareInfoModel getCurrentFirmwareInfo() {
        return currentFirmwareInfo;
    }

    /** Answers from the stored info when there is one, otherwise asks the camera. */
    public void requestFirmwareInfo(final IFirmwareInfoReceived callback) {
        HZFirmwareInfoModel known = currentFirmwareInfo;
        if (known != null) {
            callback.onFirmwareInfoReceived(known);
            return;
        }
        HZFirmwareManager.sharedManager().getFirmwareInfo(new HZFirmwareManager.HZIReadFirmwareInfoCallback() {
            @Override
            public void onFirmwareInfoReceived(HZFirmwareInfoModel model) {
                if (model == null) {
                    callback.onFailed(HZCameraEvent.kGetFirmwareInfo, 2001);
                    return;
                }
                currentFirmwareInfo = model;
                callback.onFirmwareInfoReceived(model);
            }

            @Override
            public void onSucceed(HZCameraEvent event) {
            }

            @Override
            public void onFailed(HZCameraEvent event, int errorCode) {
                callback.onFailed(event, errorCode);
            }
        });
    }

    /** Forgets the firmware info; the next camera may be another one. */
    void clearFirmwareInfo() {
        currentFirmwareInfo = null;
    }

    /** True when the address comes from the property or the preferences, not from the gateway. */
    boolean hasAddressSetting() {
        return !TextUtils.isEmpty(addressSetting());
    }

    /**
     * Resolves the camera address (a blocking name lookup for host names). Null when the
     * setting is not a valid "host:port".
     */
    InetSocketAddress getCameraAddress() {
        String setting = addressSetting();
        String host = TextUtils.isEmpty(setting) ? gatewayHost() : setting.trim();
        int port = DEFAULT_PORT;
        int colon = host.lastIndexOf(':');
        if (colon >= 0) {
            try {
                port = Integer.parseInt(host.substring(colon + 1).trim());
            } catch (NumberFormatException e) {
                return null;
            }
            host = host.substring(0, colon).trim();
        }
        if (host.isEmpty() || port <= 0 || port > 65535) {
            return null;
        }
        return new InetSocketAddress(host, port);
    }

    private String addressSetting() {
        String property = System.getProperty(ADDRESS_PROPERTY);
        if (!TextUtils.isEmpty(property)) {
            return property;
        }
        Context ctx = context;
        if (ctx != null) {
            SharedPreferences preferences = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            return preferences.getString(ADDRESS_KEY, null);
        }
        return null;
    }

    private String gatewayHost() {
        Context ctx = context;
        if (ctx != null) {
            WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo info = wifiManager == null ? null : wifiManager.getDhcpInfo();
            if (info != null && info.gateway != 0) {
                int ip = info.gateway;
                return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
            }
        }
        return DEFAULT_HOST;
    }
}
