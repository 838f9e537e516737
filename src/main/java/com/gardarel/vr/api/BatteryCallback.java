package com.gardarel.vr.api;

/**
 * Result of a camera battery query: the level in percent as text, or the failed request's name.
 */
public interface BatteryCallback {

    void onBatteryLevel(String level);

    void onFailure(String errorInfo);

}
