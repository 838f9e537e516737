// Stand-in for the 360-camera media SDK's video status listener (not served here): only the members this app calls.
package com.melsatra.sdkmedia.player.listener;

public interface VideoStatusListener {
    default void onPlayStateChanged(boolean isPlaying) {
    }

    /** Position and length in ms. */
    default void onProgressChanged(long progress, long totalTime) {
    }

    default void onCompletion() {
    }

    default void onSeekComplete() {
    }
}
