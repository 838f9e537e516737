// Stand-in for the HZ camera SDK's panorama stitcher (native, not served here): only the members this app calls.
package com.velvilix.camera.photoprocessor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Joins the pictures of one photo into "mosaic.jpg" in the photo's folder. Without the native
 * stitcher and the camera's calibration this is no true stitch: the pictures "0.jpg", "1.jpg", ...
 * are laid side by side, in index order, into equal slots of a 2:1 image.
 */
public class HZPhotoProcessor {
    public static final int ERROR_NO_PICTURES = 1;
    public static final int ERROR_DECODE_FAILED = 2;
    public static final int ERROR_WRITE_FAILED = 3;

    private static final int OUTPUT_WIDTH = 4096;
    private static final int OUTPUT_HEIGHT = 2048;
    private static final String OUTPUT_NAME = "mosaic.jpg";

    public interface IProcessorStitchPhotoResult {
        void onStitchFailed(int error);

        void onStitchProgress(int progress);

        void onStitchSucceed(String stitchedPhotoPath);
    }

    private static HZPhotoProcessor sharedInstance;

    public static HZPhotoProcessor sharedProcessor() {
        synchronized (HZPhotoProcessor.class) {
            if (sharedInstance == null) {
                sharedInstance = new HZPhotoProcessor();
            }
        }
        return sharedInstance;
    }

    private HZPhotoProcessor() {
    }

    /** Works on its own thread; the callback is called from that thread. */
    public void genPanoramaPhoto(final String photoFolderPath, final IProcessorStitchPhotoResult callback) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                stitch(photoFolderPath, callback);
            }
        }, "HZPhotoProcessor");
        worker.start();
    }

    private static void stitch(String photoFolderPath, IProcessorStitchPhotoResult callback) {
        ArrayList<File> pictures = findPictures(photoFolderPath == null ? null : new File(photoFolderPath));
        if (pictures.isEmpty()) {
            callback.onStitchFailed(ERROR_NO_PICTURES);
            return;
        }
        callback.onStitchProgress(0);

        Bitmap output = Bitmap.createBitmap(OUTPUT_WIDTH, OUTPUT_HEIGHT, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        int count = pictures.size();
        for (int i = 0; i < count; i++) {
            int left = OUTPUT_WIDTH * i / count;
            int right = OUTPUT_WIDTH * (i + 1) / count;
            Bitmap picture = decode(pictures.get(i), right - left, OUTPUT_HEIGHT);
            if (picture == null) {
                output.recycle();
                callback.onStitchFailed(ERROR_DECODE_FAILED);
                return;
            }
            canvas.drawBitmap(picture, null, new Rect(left, 0, right, OUTPUT_HEIGHT), null);
            picture.recycle();
            callback.onStitchProgress((i + 1) * 90 / count);
        }

        File result = new File(photoFolderPath, OUTPUT_NAME);
        boolean written;
        try (OutputStream out = new FileOutputStream(result)) {
            written = output.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            written = false;
        }
        output.recycle();
        if (!written) {
            callback.onStitchFailed(ERROR_WRITE_FAILED);
            return;
        }
        callback.onStitchProgress(100);
        callback.onStitchSucceed(result.getPath());
    }

    /** The folder's "<index>.jpg" files, by index. */
    private static ArrayList<File> findPictures(File folder) {
        ArrayList<File> pictures = new ArrayList<>();
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return pictures;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().matches("\\d+\\.jpg")) {
                pictures.add(file);
            }
        }
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(indexOf(a), indexOf(b));
            }
        });
        return pictures;
    }

    private static long indexOf(File picture) {
        String name = picture.getName();
        try {
            return Long.parseLong(name.substring(0, name.length() - 4));
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    /** Decodes at the smallest power-of-two reduction that still covers the slot. */
    private static Bitmap decode(File picture, int slotWidth, int slotHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= slotWidth && bounds.outHeight / (sample * 2) >= slotHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(picture.getPath(), options);
    }
}
