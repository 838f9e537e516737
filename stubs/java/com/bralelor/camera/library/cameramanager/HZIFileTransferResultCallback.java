// Stand-in for the HZ camera SDK's file transfer callback (not served here): only the members this app calls.
package com.bralelor.camera.library.cameramanager;

public interface HZIFileTransferResultCallback extends HZICommandCommonResultCallback {
    /** Percentage of the file sent so far, 0 to 100. */
    void onProgress(int progress);
}
