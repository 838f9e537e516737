package com.gardarel.vr.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the current Wi-Fi connection: the network name (SSID) that tells which camera's hotspot
 * the phone joined, the gateway (the camera's address on its own hotspot) and the phone's own
 * address. Every getter returns "" rather than null when there is no Wi-Fi.
 */
public class NetworkHelper {
    private final WifiManager wifiManager;

    public NetworkHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** SSID of the connected network without the quotes Android adds, or "". */
    public String getSsid() {
        if (wifiManager == null) return "";
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) return "";
        String ssid = info.getSSID();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return "<unknown ssid>".equals(ssid) ? "" : ssid;
    }

    public String getCurrentSsid() {
        return getSsid();
    }

    public String getWifiName() {
        return getSsid();
    }

    /** Gateway of the Wi-Fi network as "a.b.c.d", or "" when unknown. */
    public String getGatewayAddress() {
        if (wifiManager == null) return "";
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        return dhcp == null ? "" : toAddress(dhcp.gateway);
    }

    /** The phone's address on the Wi-Fi network as "a.b.c.d", or "" when unknown. */
    public String getIpAddress() {
        if (wifiManager == null) return "";
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? "" : toAddress(info.getIpAddress());
    }

    /** Android stores IPv4 addresses as little-endian ints. */
    private static String toAddress(int ip) {
        if (ip == 0) return "";
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /** Result of a network check: true when the network may be used. */
    public interface NetworkCallback {
        void onNetworkReady(boolean isReady);

        default void onResult(boolean isReady) {
            onNetworkReady(isReady);
        }
    }

    /** A NetworkCallback that receives the result as onNetworkChecked. */
    public interface NetworkCheckCallback extends NetworkCallback {
        void onNetworkChecked(boolean isFine);

        @Override
        default void onNetworkReady(boolean isReady) {
            onNetworkChecked(isReady);
        }
    }
}
