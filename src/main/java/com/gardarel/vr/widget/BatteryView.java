package com.gardarel.vr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery icon: outline, terminal cap and a fill for the charge level (setPower, 0-100). The
 * fill is green, orange below 50 % and red below 20 %.
 */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int power = 100;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Charge level in percent; values outside 0-100 are clamped. */
    public void setPower(int power) {
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    public int getPower() {
        return power;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float left = getPaddingLeft(), top = getPaddingTop();
        float stroke = Math.max(1f, h / 10f);
        float capWidth = Math.max(1f, w / 12f);
        float bodyRight = left + w - capWidth;

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        rect.set(left + stroke / 2, top + stroke / 2, bodyRight - stroke / 2, top + h - stroke / 2);
        canvas.drawRoundRect(rect, stroke, stroke, paint);

        paint.setStyle(Paint.Style.FILL);
        rect.set(bodyRight, top + h / 3, left + w, top + h * 2 / 3);
        canvas.drawRect(rect, paint);

        paint.setColor(power < 20 ? Color.RED : power < 50 ? Color.rgb(255, 152, 0) : Color.rgb(76, 175, 80));
        float inset = stroke * 1.5f;
        float fullWidth = bodyRight - left - inset * 2;
        rect.set(left + inset, top + inset, left + inset + fullWidth * power / 100f, top + h - inset);
        canvas.drawRect(rect, paint);
    }
}
