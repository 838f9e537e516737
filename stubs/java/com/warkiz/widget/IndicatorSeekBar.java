// Stand-in for the IndicatorSeekBar widget (not served here): only the members this app calls.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A horizontal seek bar over a float range [min, max] with optional tick marks and a value bubble
 * above the thumb while it is dragged. Listeners hear about user changes only.
 */
public class IndicatorSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();

    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    private int tickCount = 0;
    private boolean dragging;
    private OnSeekChangeListener listener;
    private d_2 obfuscatedListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(0xFFD7D7D7);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(dp(2));
        progressPaint.setColor(0xFF4A90E2);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(dp(3));
        thumbPaint.setColor(0xFF4A90E2);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public void setOnSeekChangeListener(d_2 listener) {
        this.obfuscatedListener = listener;
    }

    public void setMax(float max) {
        this.max = max;
        if (this.min > max) {
            this.min = max;
        }
        progress = clamp(progress);
        invalidate();
    }

    public void setMin(float min) {
        this.min = min;
        if (this.max < min) {
            this.max = min;
        }
        progress = clamp(progress);
        invalidate();
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    /** Number of tick marks drawn along the track (0 or 1 draws none). */
    public void setTickCount(int tickCount) {
        this.tickCount = Math.max(0, tickCount);
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float thumbRadius() {
        return dp(8);
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float trackY() {
        float bubbleSpace = dp(28);
        float top = getPaddingTop() + bubbleSpace;
        float bottom = getHeight() - getPaddingBottom();
        return bottom > top ? (top + bottom) / 2f : getHeight() / 2f;
    }

    private float xOf(float value) {
        float range = max - min;
        float fraction = range <= 0 ? 0f : (value - min) / range;
        return trackStart() + fraction * (trackEnd() - trackStart());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) (dp(48) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = trackY();
        float start = trackStart();
        float end = trackEnd();
        float thumbX = xOf(progress);
        canvas.drawLine(start, y, end, y, trackPaint);
        canvas.drawLine(start, y, thumbX, y, progressPaint);
        if (tickCount > 1) {
            for (int i = 0; i < tickCount; i++) {
                float x = start + (end - start) * i / (tickCount - 1);
                canvas.drawCircle(x, y, dp(2.5f), x <= thumbX ? progressPaint : trackPaint);
            }
        }
        canvas.drawCircle(thumbX, y, thumbRadius(), thumbPaint);
        if (dragging) {
            String text = String.valueOf(getProgress());
            float w = Math.max(dp(28), textPaint.measureText(text) + dp(12));
            float bottom = y - thumbRadius() - dp(4);
            bubble.set(thumbX - w / 2f, bottom - dp(22), thumbX + w / 2f, bottom);
            canvas.drawRoundRect(bubble, dp(4), dp(4), thumbPaint);
            canvas.drawText(text, thumbX, bubble.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                dragging = true;
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                if (obfuscatedListener != null) {
                    obfuscatedListener.a(this);
                }
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    seekTo(event.getX());
                    performClick();
                }
                dragging = false;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                if (obfuscatedListener != null) {
                    obfuscatedListener.b(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void seekTo(float x) {
        float width = trackEnd() - trackStart();
        float fraction = width <= 0 ? 0f : (x - trackStart()) / width;
        fraction = Math.max(0f, Math.min(1f, fraction));
        float value = min + fraction * (max - min);
        int oldRounded = getProgress();
        float old = progress;
        progress = clamp(value);
        invalidate();
        if (progress != old && (getProgress() != oldRounded || max - min <= 1f)) {
            SeekParams params = new SeekParams(this);
            params.progress = getProgress();
            params.progressFloat = progress;
            params.fromUser = true;
            if (listener != null) {
                listener.onSeeking(params);
            }
            if (obfuscatedListener != null) {
                obfuscatedListener.a(params);
            }
        }
    }
}
