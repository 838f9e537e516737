package com.gardarel.vr.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point in the place of Glide's generated GlideApp: hands on to Glide.
 */
public final class GlideApp {
    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
