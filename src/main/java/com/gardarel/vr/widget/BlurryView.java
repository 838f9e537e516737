package com.gardarel.vr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frosted panel of the shooting screen: a container shown over the preview. */
public class BlurryView extends FrameLayout {

    public BlurryView(Context context) {
        super(context);
    }

    public BlurryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
