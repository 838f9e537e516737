// Stand-in for the graphics engine's image source (not served here): reads the image size and writes EXIF tags through androidx ExifInterface.
// Keys use the "Exif.<group>.<Tag>" form with rational lists as "a/b c/d"; byte-list values (several plain numbers) are not written.
package com.melsatra.graphicpath.render.source;

import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageAsset {

    private final String path;
    private final Map<String, String> pendingExif = new LinkedHashMap<>();
    private int width;
    private int height;

    public ImageAsset(String path) {
        this.path = path;
    }

    /** Reads the image's size; flags are the engine's parse options and change nothing here. */
    public void parse(int flags) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Queues a tag for save(). */
    public void setExifMetadata(String key, String value) {
        pendingExif.put(key, value);
    }

    /** Writes the queued tags into the file; false when it cannot be written. */
    public boolean save() {
        try {
            ExifInterface exif = new ExifInterface(path);
            for (Map.Entry<String, String> entry : pendingExif.entrySet()) {
                String key = entry.getKey();
                String tag = key.substring(key.lastIndexOf('.') + 1);
                String value = entry.getValue();
                if (value == null) {
                    exif.setAttribute(tag, null);
                } else if (value.contains("/")) {
                    exif.setAttribute(tag, value.trim().replaceAll("\\s+", ","));
                } else if (!value.trim().contains(" ")) {
                    exif.setAttribute(tag, value);
                }
            }
            exif.saveAttributes();
            pendingExif.clear();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e("ImageAsset", "cannot write EXIF to " + path, e);
            return false;
        }
    }
}
