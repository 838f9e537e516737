/*
 * Receives the outcome of the camera photo download started by DownloadPhotoRunnable. Only success
 * moves on, passing the full local path (storageDir plus the captured path) to stitchPanorama.
 * Failure and timeout are only logged, and no UI update or later step follows them.
 */
package com.gardarel.vr.space;

import com.bralelor.camera.library.cameramanager.HZCameraEvent;
import com.bralelor.camera.library.cameramanager.HZICommandWithTimeoutResultCallback;
import com.gardarel.vr.utils.LogUtils;

class PhotoDownloadCallback implements HZICommandWithTimeoutResultCallback {
    PhotoDownloadCallback(DownloadPhotoRunnable runnable) {
        this.runnable = runnable;
    }

    final DownloadPhotoRunnable runnable;

    @Override
    public void onFailed(HZCameraEvent event, int i) {
        LogUtils.log("下载照片失败 " + i);
    }

    @Override
    public void onSucceed(HZCameraEvent event) {
        runnable.callback.activity.stitchPanorama(runnable.callback.activity.storageDir + runnable.callback.capturedPath);
    }

    @Override
    public void onTimeout(HZCameraEvent event) {
        LogUtils.log("下载照片超时");
    }
}
