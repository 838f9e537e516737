/*
 * Runs on the UI thread when the camera reports the shot ended: it shows a download status and
 * asks the camera manager to copy the captured file into storageDir, with the result going to
 * PhotoDownloadCallback.
 */
package com.gardarel.vr.space;

import com.bralelor.camera.library.cameramanager.HZCameraManager;

class DownloadPhotoRunnable implements Runnable {
    DownloadPhotoRunnable(TakePhotoCallback callback) {
        this.callback = callback;
    }

    final TakePhotoCallback callback;

    @Override
    public void run() {
        callback.activity.binding.valueTwo.setText("下载照片");
        HZCameraManager.sharedManager().requestPhotoRes(callback.capturedPath, callback.activity.storageDir, new PhotoDownloadCallback(this));
    }
}
