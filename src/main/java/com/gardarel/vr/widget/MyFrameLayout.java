package com.gardarel.vr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * FrameLayout that reports a tap anywhere on it to clickListener while still passing every touch
 * on to its children, so the player's gestures keep working. A tap is a press released within the
 * touch slop and the long-press timeout.
 */
public class MyFrameLayout extends FrameLayout {
    public View.OnClickListener clickListener;

    private float downX, downY;
    private long downTime;
    private boolean multiTouch;

    public MyFrameLayout(Context context) {
        super(context);
    }

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTime = ev.getEventTime();
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!multiTouch && clickListener != null
                        && Math.abs(ev.getX() - downX) <= slop && Math.abs(ev.getY() - downY) <= slop
                        && ev.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    clickListener.onClick(this);
                }
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }
}
