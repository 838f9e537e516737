package com.gardarel.vr.utils;

import android.content.res.Resources;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads list covers and head images into image views with Glide. The int arguments are corner
 * radii in dp (0 for square corners).
 */
public class CoverImageLoader {

    public static void load(ImageView view, String url, int cornerDp) {
        if (cornerDp > 0) {
            Glide.with(view.getContext()).load(url).transform(new CenterCrop(), new RoundedCorners(px(cornerDp))).into(view);
        } else {
            Glide.with(view.getContext()).load(url).centerCrop().into(view);
        }
    }

    public static void loadCover(ImageView view, String url, int cornerDp) {
        load(view, url, cornerDp);
    }

    public static void loadImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    public static void loadAvatar(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).transform(new CircleCrop()).into(view);
    }

    private static int px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
