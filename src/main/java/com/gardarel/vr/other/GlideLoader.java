/*
 * Lets the image picker load thumbnails and previews through Glide, and clear Glide's memory cache
 * when the picker asks for it.
 */
package com.gardarel.vr.other;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.gardarel.vr.app.ParentApplication;

public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        // The preview uses exactly the same request as loadImage, with no separate sizing or
        // caching.
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Uses the application context instead of a view, so the cache can be cleared with no view
        // at hand.
        Glide.get(ParentApplication.applicationContext).clearMemory();
    }
}
