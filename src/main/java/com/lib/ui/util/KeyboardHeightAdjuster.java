/*
 * Keeps an Activity's first content child sized to the window's visible area, so the soft keyboard
 * does not cover it. attach registers a global-layout listener on that child. On each layout pass,
 * the listener compares the visible display frame with the root view height and rewrites the
 * child's layout height.
 */
package com.lib.ui.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardHeightAdjuster {

    private FrameLayout.LayoutParams contentLayoutParams;
    private View contentView;
    private int lastVisibleHeight;

    private KeyboardHeightAdjuster(Activity context) {
        FrameLayout contentContainer = (FrameLayout) context.findViewById(android.R.id.content);
        contentView = contentContainer.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    // 可见区域比根视图少了超过 1/4 时视为软键盘弹出，内容高度缩为可见高度
    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();

        // lastVisibleHeight starts at 0, so the first pass always adjusts. The requestLayout below
        // triggers another pass, which sees the same height and does nothing.
        if (visibleHeight != lastVisibleHeight) {
            int heightRemoved = contentView.getRootView().getHeight() - visibleHeight;
            int rootViewHeight = contentView.getRootView().getHeight();
            // For example, with a root of 2000 px and 1200 px visible, 800 px removed exceeds 500
            // px, so the height becomes 1200. With 1900 px visible, only 100 px is removed, so the
            // height goes back to 2000.
            if (heightRemoved > rootViewHeight / 4) {
                contentLayoutParams.height = rootViewHeight - heightRemoved;
            } else {
                contentLayoutParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            this.lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * Call after setContentView, since the constructor reads child 0 of the content frame.
     */
    public static void attach(Activity context) {
        new KeyboardHeightAdjuster(context);
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        return visibleHeight;
    }
}
