// Stand-in for the 360-camera SDK's preview stream listener (not served here): only the members this app calls.
package com.melsatra.sdkcamera.camera.callback;

public interface IPreviewStatusListener {
    default void onOpening() {
    }

    default void onOpened() {
    }

    default void onIdle() {
    }

    default void onError() {
    }
}
