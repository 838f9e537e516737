// Stand-in for the HZ camera SDK's command callback with timeout (not served here): only the members this app calls.
package com.bralelor.camera.library.cameramanager;

public interface HZICommandWithTimeoutResultCallback extends HZICommandCommonResultCallback {
    void onTimeout(HZCameraEvent event);
}
