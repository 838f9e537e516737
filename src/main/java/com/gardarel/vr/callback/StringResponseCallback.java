package com.gardarel.vr.callback;

import com.gardarel.vr.api.BatteryCallback;

/**
 * Outcome listener with a text payload on both paths. As a BatteryCallback the level arrives
 * through onFailure, where its caller reads it as a number.
 */
public abstract class StringResponseCallback implements BatteryCallback {

    public abstract void onSuccess(String result);

    public abstract void onFailure(String errorInfo);

    @Override
    public void onBatteryLevel(String level) {
        onFailure(level);
    }
}
