/*
 * Draws a filled rectangle from the left edge whose width is progress percent of the view width,
 * in red unless setColor changes the paint. setProgress stores the value and invalidates, so
 * onDraw repaints using the size recorded in onSizeChanged.
 */
package com.lib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 进度条显示
 */
public class ProgressView extends View {

    private Paint paint;
    private int progress;
    private int viewWidth, viewHeight;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 画笔初始化
     */
    private void initPaint() {
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplication comes before integer division: width 300 and progress 45 give 13500 / 100
        // = 135 px. Progress is not clamped, so values above 100 draw past the width.
        canvas.drawRect(0, 0, viewWidth * progress / 100, viewHeight, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
