package com.gardarel.vr.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gardarel.vr.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Square crop. The picture from the extra "image_path_original" is moved and pinch-zoomed under a
 * fixed square frame; "确定" writes the framed part as a PNG to "image_path_after_crop" and
 * returns RESULT_OK, "取消" returns RESULT_CANCELED. The picture always covers the frame.
 */
@ContentView(R.layout.activity_clip_picture)
public class ClipPictureActivity extends ParentActivity {

    /** Longest side the picture is decoded to; larger files are sampled down. */
    private static final int MAX_SIDE = 2048;

    @ViewInject(R.id.fl_clip)
    private FrameLayout flClip;

    @ViewInject(R.id.iv_clip)
    private ImageView ivClip;

    private Bitmap bitmap;
    private String targetPath;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeSwipeBackLayout();
        String sourcePath = getIntent().getStringExtra("image_path_original");
        targetPath = getIntent().getStringExtra("image_path_after_crop");
        bitmap = TextUtils.isEmpty(sourcePath) ? null : decode(sourcePath);
        if (bitmap == null || TextUtils.isEmpty(targetPath)) {
            showToast("图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ivClip.setScaleType(ImageView.ScaleType.MATRIX);
        ivClip.setImageBitmap(bitmap);
        flClip.addView(new FrameView(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
        flClip.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    resetPicture(right - left, bottom - top);
                }
            }
        });
        flClip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()
                        && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    // The remaining finger continues the drag from where it is.
                    int index = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                }
                return true;
            }
        });
    }

    @Event(R.id.tv_clip_cancel)
    private void onCancel(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Event(R.id.tv_clip_confirm)
    private void onConfirm(View view) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return;
        }
        RectF source = new RectF(frame);
        inverse.mapRect(source);
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int size = Math.min(Math.round(source.width()), Math.min(bitmap.getWidth() - left, bitmap.getHeight() - top));
        if (size <= 0) {
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, size, size);
        File target = new File(targetPath);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            showToast("图片保存失败");
            return;
        }
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /** The frame is a centred square of 80 % of the shorter side; the picture is fitted to cover it. */
    private void resetPicture(int width, int height) {
        float side = Math.min(width, height) * 0.8f;
        frame.set((width - side) / 2f, (height - side) / 2f, (width + side) / 2f, (height + side) / 2f);
        float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        ivClip.setImageMatrix(matrix);
    }

    /** Scales up and shifts the picture so that it still covers the whole frame. */
    private void keepFrameCovered() {
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        if (shown.width() < frame.width() || shown.height() < frame.height()) {
            float grow = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        float dx = 0, dy = 0;
        if (shown.left > frame.left) dx = frame.left - shown.left;
        else if (shown.right < frame.right) dx = frame.right - shown.right;
        if (shown.top > frame.top) dy = frame.top - shown.top;
        else if (shown.bottom < frame.bottom) dy = frame.bottom - shown.bottom;
        matrix.postTranslate(dx, dy);
        ivClip.setImageMatrix(matrix);
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            ivClip.setImageBitmap(null);
            bitmap.recycle();
        }
    }

    /** Darkens everything outside the frame and outlines the frame. */
    private class FrameView extends View {
        private final Paint maskPaint = new Paint();
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mask = new Path();

        FrameView(Context context) {
            super(context);
            maskPaint.setColor(0x99000000);
            linePaint.setColor(Color.WHITE);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mask.reset();
            mask.setFillType(Path.FillType.EVEN_ODD);
            mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            mask.addRect(frame, Path.Direction.CW);
            canvas.drawPath(mask, maskPaint);
            canvas.drawRect(frame, linePaint);
        }
    }
}
