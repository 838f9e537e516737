/*
 * Calls onDoubleClick only when a click arrives less than 500 ms after the previous one, timed by
 * one static field that all instances and views share.
 */
package com.gardarel.vr.widget;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // 两次点击间隔小于500毫秒时才触发
        if(time - lastClickTime < 500 ){
            onDoubleClick(v);
        }
        lastClickTime = time;
    }

    public abstract void onDoubleClick(View v);
}
