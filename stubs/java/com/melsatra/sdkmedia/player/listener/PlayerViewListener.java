// Stand-in for the 360-camera media SDK's player view listener (not served here): only the members this app calls.
package com.melsatra.sdkmedia.player.listener;

public interface PlayerViewListener {
    default void onLoadingStatusChanged(boolean isLoading) {
    }

    default void onLoadingFinish() {
    }

    default void onFail(int errorCode, String errorMsg) {
    }

    /** The capture player gave up the camera preview pipeline it held. */
    default void onReleaseCameraPipeline() {
    }
}
