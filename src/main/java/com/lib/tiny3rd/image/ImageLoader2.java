/*
 * Static helpers that start Glide loads into an ImageView, each with its own mix of placeholder,
 * caching, cropping and shaping. Several first ask isActivityInvalid and return without loading,
 * because Glide refuses to start a load for a destroyed Activity; loadCircleImage catches whatever
 * the request throws instead. RoundedCornersTransform and CircleTransform supply the rounded and
 * circular shapes, and loadAvatar forwards to the circular load.
 */
package com.lib.tiny3rd.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;

public class ImageLoader2 {
    /**
     * Returns true only for an Activity context that is finishing, or destroyed on API 17 and
     * later where isDestroyed exists. Application and other contexts always give false.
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

    /**
     * CenterCrop runs before the corner transform, so corners are rounded on the cropped picture
     * that fills the view. The radius is 5 dp, and one resource serves as both placeholder and
     * error image.
     */
    public static void loadRoundedImage(Context context, ImageView iv, String url, int defaultResId){
        if(isActivityInvalid(context)){
            return;
        }
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(url).placeholder(defaultResId)).error(defaultResId)).skipMemoryCache(true))
                .transform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransform(context, 5)}))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(500)).into(iv);
    }

    public static void loadImage(Context context, ImageView iv, String url){
        // url must be non-null. Remote URLs starting with "http", which includes https, skip the
        // memory cache. Other sources get a fresh ObjectKey on each call, so no cached copy ever
        // matches and the source is loaded again.
        if(url.startsWith("http")){
            ((RequestBuilder) Glide.with(context).load(url).skipMemoryCache(true)).into(iv);
        } else{
            ((RequestBuilder) Glide.with(context).load(url).signature(new com.bumptech.glide.signature.ObjectKey(new Object()))).into(iv);
        }
    }

    public static void loadCircleImage(Context context, ImageView iv, String url, int defaultResId){
        try {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(url).placeholder(defaultResId)).error(defaultResId)).skipMemoryCache(true))
                    .transform(new CircleTransform(context)))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(500)).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Like loadImage, with a placeholder and error image; skips a finishing or destroyed Activity. */
    public static void loadImage(Context context, ImageView iv, String url, int defaultResId){
        if(isActivityInvalid(context)){
            return;
        }
        Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId).into(iv);
    }

    /** Centre-cropped image with a placeholder and error image. */
    public static void load(Context context, ImageView iv, String url, int defaultResId){
        if(isActivityInvalid(context)){
            return;
        }
        Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId).centerCrop().into(iv);
    }

    /** A user's head image, cut to a circle. */
    public static void loadAvatar(Context context, ImageView iv, String url, int defaultResId){
        loadCircleImage(context, iv, url, defaultResId);
    }
}
