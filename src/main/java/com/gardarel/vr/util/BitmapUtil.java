package com.gardarel.vr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.view.View;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: decoding at a reduced size, EXIF rotation, drawing views into bitmaps and
 * composing the share poster.
 */
public class BitmapUtil {

    /** PNG bytes of the bitmap, as a share thumbnail; null for a null bitmap. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Draws the view at its laid-out size. With opaque the bitmap starts white, so transparent
     * parts of the view come out white rather than black in a JPEG.
     */
    public static Bitmap createViewBitmap(View view, boolean opaque) {
        int w = view.getWidth(), h = view.getHeight();
        if (w <= 0 || h <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            w = Math.max(1, view.getMeasuredWidth());
            h = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (opaque) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /** The visible part of a view, drawn as it is on screen. */
    public static Bitmap captureView(View view) {
        return createViewBitmap(view, true);
    }

    /** The visible part of a web page. */
    public static Bitmap captureWebView(WebView webView) {
        return createViewBitmap(webView, true);
    }

    /**
     * A new bitmap with bottom placed under top; bottom is scaled to top's width keeping its
     * aspect ratio. Neither input is recycled.
     */
    public static Bitmap joinBitmaps(Bitmap top, Bitmap bottom) {
        int width = top.getWidth();
        int bottomHeight = bottom.getWidth() == 0 ? 0 : bottom.getHeight() * width / bottom.getWidth();
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottomHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, null, new Rect(0, top.getHeight(), width, top.getHeight() + bottomHeight), null);
        return result;
    }

    /**
     * A new bitmap (src is left untouched) with the logo in the bottom-right corner, scaled to an
     * eighth of the width and inset by a fiftieth of the width.
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        if (logo == null) return result;
        int size = Math.max(1, result.getWidth() / 8);
        int logoHeight = logo.getWidth() == 0 ? size : logo.getHeight() * size / logo.getWidth();
        int margin = result.getWidth() / 50;
        int right = result.getWidth() - margin;
        int bottom = result.getHeight() - margin;
        new Canvas(result).drawBitmap(logo, null, new Rect(right - size, bottom - logoHeight, right, bottom), null);
        return result;
    }

    /** Rotation in degrees (0, 90, 180, 270) recorded in the image file's EXIF data. */
    public static int getRotationDegree(Context context, String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    public static int readRotationDegree(Context context, String path) {
        return getRotationDegree(context, path);
    }

    /**
     * Decodes the file with the largest power-of-two reduction that still leaves it at least
     * reqWidth x reqHeight. Null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A centre-cropped width x height thumbnail of the image file, or null. */
    public static Bitmap createThumbnail(String path, int width, int height) {
        Bitmap source = decodeSampledBitmap(path, width, height);
        if (source == null) return null;
        Bitmap thumb = ThumbnailUtils.extractThumbnail(source, width, height);
        if (thumb != source) {
            source.recycle();
        }
        return thumb;
    }
}
