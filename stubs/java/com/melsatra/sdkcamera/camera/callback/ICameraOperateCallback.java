// Stand-in for the 360-camera SDK's operation callback (not served here): only the members this app calls.
package com.melsatra.sdkcamera.camera.callback;

public interface ICameraOperateCallback {
    void onSuccessful();

    void onFailed();

    void onCameraConnectError();
}
