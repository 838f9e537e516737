package com.gardarel.vr.generated.callback;

import android.view.View;

/**
 * Click listener a binding creates for a click expression in its layout. It passes the click on
 * to the binding together with the id the binding gave it, so one binding can tell its listeners
 * apart.
 */
public final class ClickListener implements View.OnClickListener {
    private final ClickCallback callback;
    private final int sourceId;

    public ClickListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(sourceId, view);
    }

    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }
}
