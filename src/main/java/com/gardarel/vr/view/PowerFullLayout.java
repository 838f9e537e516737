package com.gardarel.vr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Canvas of the 3D-space floor plan. Single-finger touches go to the children (the room
 * stickers); a two-finger gesture zooms the whole canvas (0.5x to 4x) and moves it.
 */
public class PowerFullLayout extends FrameLayout {
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 4f;

    private float startDistance;
    private float startScale;
    private float startMidX, startMidY;
    private float startTx, startTy;
    private boolean gesture;

    public PowerFullLayout(Context context) {
        super(context);
    }

    public PowerFullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() >= 2) {
            beginGesture(ev);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getPointerCount() < 2) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                gesture = false;
            }
            return gesture || super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                beginGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!gesture) beginGesture(ev);
                float distance = distance(ev);
                if (startDistance > 0) {
                    float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, startScale * distance / startDistance));
                    setScaleX(scale);
                    setScaleY(scale);
                }
                setTranslationX(startTx + (ev.getRawX() + rawX(ev, 1)) / 2 - startMidX);
                setTranslationY(startTy + (ev.getRawY() + rawY(ev, 1)) / 2 - startMidY);
                return true;
            default:
                return true;
        }
    }

    private void beginGesture(MotionEvent ev) {
        gesture = true;
        startDistance = distance(ev);
        startScale = getScaleX();
        startMidX = (ev.getRawX() + rawX(ev, 1)) / 2;
        startMidY = (ev.getRawY() + rawY(ev, 1)) / 2;
        startTx = getTranslationX();
        startTy = getTranslationY();
    }

    private static float distance(MotionEvent ev) {
        float dx = ev.getX(0) - ev.getX(1);
        float dy = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Screen position of a pointer: the raw position of the first plus the local offset. */
    private static float rawX(MotionEvent ev, int index) {
        return ev.getRawX() + ev.getX(index) - ev.getX(0);
    }

    private static float rawY(MotionEvent ev, int index) {
        return ev.getRawY() + ev.getY(index) - ev.getY(0);
    }
}
