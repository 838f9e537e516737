/*
 * Posted by ComputeSceneRunnable with a one-second delay; it calls d_2.b with a dark colour and
 * alpha 0, hides bottomContainer, and shows rowEight and coverFrame to leave the completed-capture
 * screen.
 */
package com.gardarel.vr.space;

import android.graphics.Color;
import android.view.View;

import me.jingbin.bymvvm.utils.d_2;

class RestoreUiAfterDelayRunnable implements Runnable {
    RestoreUiAfterDelayRunnable(ComputeSceneRunnable runnable) {
        this.runnable = runnable;
    }

    final ComputeSceneRunnable runnable;

    @Override
    public void run() {
        d_2.b(
                runnable.thread.activity, Color.parseColor("#373737"), 0);
        runnable.thread.activity.binding.bottomContainer.setVisibility(View.INVISIBLE);
        runnable.thread.activity.binding.rowEight.setVisibility(View.VISIBLE);
        runnable.thread.activity.binding.coverFrame.setVisibility(View.VISIBLE);
    }
}
