package com.gardarel.vr.utils;

import android.view.View;

/**
 * Click listener that ignores repeated taps: a click within MIN_INTERVAL ms of the last one that
 * was passed on is dropped.
 */
public abstract class SingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 1000L;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
}
