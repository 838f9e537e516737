// Stand-in for the image-to-video creator library's file-list source (not served here): image files decoded one by one, at the given frame size.
package xyz.jalmebex.creator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class VideoEncodeParams implements ImageSource<Bitmap> {

    private final List<String> paths;
    private final int width;
    private final int height;

    /** sizes is {width, height} (e.g. the screen size); null or non-positive values mean the first image's size. */
    public VideoEncodeParams(List<String> paths, int[] sizes) {
        this.paths = paths == null ? new ArrayList<>() : new ArrayList<>(paths);
        boolean valid = sizes != null && sizes.length >= 2 && sizes[0] > 0 && sizes[1] > 0;
        this.width = valid ? sizes[0] : 0;
        this.height = valid ? sizes[1] : 0;
    }

    @Override
    public int count() {
        return paths.size();
    }

    @Override
    public Bitmap get(int index) {
        if (index < 0 || index >= paths.size() || paths.get(index) == null) {
            return null;
        }
        String path = paths.get(index);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // Decode no larger than needed: halve while both sides stay at least twice the target.
        int sample = 1;
        if (width > 0 && height > 0) {
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public int width() {
        return width;
    }

    @Override
    public int height() {
        return height;
    }
}
