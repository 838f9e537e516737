// Stand-in for the zxing scan library's obfuscated QR encoder (not served here): only the members this app calls; encoding is done by zxing core.
package com.yzq.zxinglibrary.c;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/** a(content, width, height, logo): a black-on-white QR code Bitmap, with the logo (if any) drawn in its middle fifth. */
public final class a_2 {
    private a_2() {}

    public static Bitmap a(String content, int width, int height, Bitmap logo) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            float w = width / 5f, h = height / 5f;
            new Canvas(bitmap).drawBitmap(logo, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
        }
        return bitmap;
    }
}
