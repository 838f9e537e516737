package com.gardarel.vr.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that, once it has a click listener, keeps touches for itself, so a tap on content
 * it hosts (such as a web page shown as a background) triggers the layout's own click.
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return hasOnClickListeners() || super.onInterceptTouchEvent(ev);
    }
}
