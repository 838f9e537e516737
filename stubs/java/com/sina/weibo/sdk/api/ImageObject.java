// Stand-in for the Weibo SDK's image part of a message (not served here): only the members this app calls.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Holds the image as JPEG bytes, as it would be sent. */
public class ImageObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        if (bitmap == null) {
            imageData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
