/*
 * Runs an ImageCompressor off the main thread for a bitmap source and target file, reporting
 * through a string TaskCallback. Compressor progress reaches onProgress and is republished so
 * BitmapTask forwards it to the listener as text.
 */
package xyz.jalmebex.creator.h;

import android.graphics.Bitmap;

import java.io.File;

import xyz.jalmebex.creator.ImageSource;
import xyz.jalmebex.creator.ProgressListener;
import xyz.jalmebex.creator.f.ImageCompressor;
import xyz.jalmebex.creator.g.TaskCallback;

/**
 * produce, save
 *
 */
public class BitmapSaveTask extends BitmapTask implements ProgressListener {

    private final int quality2;

    private BitmapSaveTask(ImageSource<Bitmap> source, int quality, TaskCallback<String> listener, String path, int quality2) {
        super(source, quality, listener, path);
        this.quality2 = quality2;
    }

    @Override
    protected String doInBackground(Void... voids) {
        ImageCompressor compressor = new ImageCompressor(source, quality, new File(path), quality2, this);
        compressor.compress();
        // A non-null result makes onPostExecute call onSuccess, here with an empty string.
        return "";
    }

    public static void start(ImageSource<Bitmap> context, int quality, TaskCallback listener, String path, int quality2) {
        // Only exceptions from construction or execute are caught here; the listener gets the
        // exception message, which may be null.
        try {
            new BitmapSaveTask(context, quality, listener, path, quality2).execute();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
        }
    }

    /**
     * Uses 0 as quality2.
     */
    public static void start(ImageSource<Bitmap> context, int quality, TaskCallback listener, String path) {
        start(context, quality, listener, path, 0);
    }

    @Override
    public void onProgress(int progress) {
        reportProgress(progress);
    }
}
