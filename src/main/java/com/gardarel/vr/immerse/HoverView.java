/*
 * Draws a blue dot under a hovering pointer that grows the longer the hover lasts, and clears it
 * when the pointer leaves.
 */
package com.gardarel.vr.immerse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class HoverView extends View {
    private Paint paint;
    private float radius;
    private float touchX;
    private float touchY;

    public HoverView(Context context) {
        super(context);
        initPaint();
    }

    public HoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setColor(Color.BLUE);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        // A zero radius means no active hover, so nothing is drawn before the first hover or after
        // an exit.
        if(radius != 0) canvas.drawCircle(touchX,touchY,radius,paint);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        super.onHoverEvent(event);
        int action = event.getActionMasked();
        switch (action) {
            // HOVER_MOVE falls through into HOVER_ENTER, so both update the position and the
            // radius.
            case MotionEvent.ACTION_HOVER_MOVE:

            case MotionEvent.ACTION_HOVER_ENTER:
                touchX = (float) event.getX();
                touchY = (float) event.getY();
                // radius grows with the time the pointer has been hovering
                radius = (event.getEventTime() - event.getDownTime()) / 100 + 1;
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                radius = 0;
                break;
        }
        // Redraws on every hover event, including those the switch ignores, and returning true
        // consumes the event.
        invalidate();
        return true;
    }
}
