// Stand-in for the HZ camera SDK's result callback root (not served here): only the members this app calls.
package com.bralelor.camera.library.cameramanager;

public interface HZICameraCommandResultCallback {

    /** Told when a command fails: the camera answered with an error, or it could not be sent. */
    interface IFailureCallback {
        void onFailed(HZCameraEvent event, int errorCode);
    }
}
