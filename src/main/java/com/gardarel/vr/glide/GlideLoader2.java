package com.gardarel.vr.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;

/**
 * GlideApp-style entry point used by the camera screens: hands on to Glide.
 */
public final class GlideLoader2 {
    private GlideLoader2() {
    }

    public static RequestManager with(Context context) {
        return GlideApp.with(context);
    }
}
