// Stand-in for the Banner 1.4.x image loader base (not served here): only the members this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner image into its ImageView. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** Creates the ImageView of one slide. */
    public ImageView createImageView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }
}
