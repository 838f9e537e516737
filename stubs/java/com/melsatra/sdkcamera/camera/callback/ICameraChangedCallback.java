// Stand-in for the 360-camera SDK's camera state callback (not served here): only the members this app calls.
package com.melsatra.sdkcamera.camera.callback;

public interface ICameraChangedCallback {
    default void onCameraStatusChanged(boolean enabled) {
    }

    /** openCamera could not reach a camera. */
    default void onCameraConnectError() {
    }

    default void onCameraSDCardStateChanged(boolean enabled) {
    }

    default void onCameraStorageChanged(long freeSpace, long totalSpace) {
    }

    default void onCameraBatteryLow() {
    }

    default void onCameraBatteryUpdate(int batteryLevel, boolean isCharging) {
    }

    default void onCameraSensorModeChanged(int mode) {
    }
}
