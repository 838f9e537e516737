// Stand-in for the ImagePicker library's image-loader hook (not served here): only the members this app calls.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

/** Loads a thumbnail (loadImage) or a full preview (loadPreImage) of a local file into an ImageView. */
public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
