package com.lib.tiny3rd.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.i_2;

public class ImageLoader2 {
    /**
     * Only an Activity context can be invalid; any other context, including null, passes.
     * isDestroyed exists only from API 17, hence the version check.
     */
    public static boolean isActivityInvalid(Context context){
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing() ||
                    (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                return true;
            }
        }
        return false;
    }

    public static void loadRoundedImage(Context context, ImageView iv, String url, int defaultResId){
        // Skips loading into a finishing or destroyed Activity.
        if(isActivityInvalid(context)){
            return;
        }
        ((f_2) ((f_2) ((f_2) ((f_2) c_2.d(context).a(url).b(defaultResId)).a(defaultResId)).a(true))
                .a(new i_2[]{new com.bumptech.glide.load.resource.bitmap.i_2(), new RoundedCornersTransform(context, 5)}))
                .a(com.bumptech.glide.load.l.e.c_2.b(500)).a(iv);
    }

    public static void loadImage(Context context, ImageView iv, String url){
        // A null url throws here; "http" also matches "https" URLs.
        if(url.startsWith("http")){
            ((f_2) c_2.d(context).a(url).a(true)).a(iv);
        } else{
            ((f_2) c_2.d(context).a(url).a(new com.bumptech.glide.m.b_2(new Object()))).a(iv);
        }
    }

    public static void loadCircleImage(Context context, ImageView iv, String url, int defaultResId){
        // Unlike the other loaders, failures while building the request are printed and swallowed.
        try {
            ((f_2) ((f_2) ((f_2) ((f_2) c_2.d(context).a(url).b(defaultResId)).a(defaultResId)).a(true))
                    .a(new CircleTransform(context)))
                    .a(com.bumptech.glide.load.l.e.c_2.b(500)).a(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
