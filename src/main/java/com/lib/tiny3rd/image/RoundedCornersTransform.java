/*
 * Glide bitmap transformation that redraws a bitmap with rounded corners at a fixed pixel radius.
 * transform ignores the requested output size and passes the source to roundCorners. roundCorners
 * paints the source through a shader onto a same-sized ARGB_8888 bitmap taken from Glide's pool,
 * or a new one if the pool gives none.
 */
package com.lib.tiny3rd.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {
    //圆角部分
    private float radius = 0f;

    /**
     * @param context Any context.
     * @param dp      DP为单位的圆角值.
     */
    public RoundedCornersTransform(Context context, int dp) {
        // Each instance keeps its own radius. It
        // uses system density: 5 dp at density 3.0 gives 15 px.
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    /**
     * The output keeps the source size, so a 200x100 source gives a 200x100 result. The rounded
     * rect covers the whole bitmap, leaving only the areas outside each corner curve unpainted.
     * Because shader and rect match in size, CLAMP never has to stretch edge pixels.
     */
    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);

        return bitmap;
    }
}
