// Stand-in for the CircleProgressBar widget (not served here): only the members this app calls.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** A ring that fills clockwise from the top with the progress, and the percentage in the middle. */
public class CircleProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private final int max = 100;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF4A90E2);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = size / 2f - half;
        if (r <= 0) {
            return;
        }
        bounds.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        canvas.drawArc(bounds, -90, 360f * progress / max, false, progressPaint);
        String text = (progress * 100 / max) + "%";
        canvas.drawText(text, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
