// Stand-in for the 360-camera media SDK's player gesture listener (not served here): only the members this app calls.
package com.melsatra.sdkmedia.player.listener;

import android.view.MotionEvent;

public interface PlayerGestureListener {
    /** A single tap on the player; returns whether it was consumed. */
    default boolean onTap(MotionEvent e) {
        return false;
    }
}
