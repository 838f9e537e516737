// Stand-in for the HZ camera SDK's common command callback (not served here): only the members this app calls.
package com.bralelor.camera.library.cameramanager;

public interface HZICommandCommonResultCallback extends HZICameraCommandResultCallback.IFailureCallback {
    void onSucceed(HZCameraEvent event);
}
