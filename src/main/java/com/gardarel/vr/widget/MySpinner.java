package com.gardarel.vr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/** Spinner whose open drop-down can be closed from code (detachFromWindow). */
public class MySpinner extends Spinner {

    public MySpinner(Context context) {
        super(context);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Closes the drop-down list if it is showing (Spinner does that when detached). */
    public void detachFromWindow() {
        super.onDetachedFromWindow();
    }
}
