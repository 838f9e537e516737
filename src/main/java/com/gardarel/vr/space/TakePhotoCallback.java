/*
 * Progress listener for one camera shot. Each stage event is posted to the UI thread as a small
 * runnable that updates status text or starts the download. onCapture instead records the
 * camera-side file path directly. DownloadPhotoRunnable reads that path after onTakePhotoEnd, so
 * onCapture must come before onTakePhotoEnd for the download to have a path.
 */
package com.gardarel.vr.space;

import com.bralelor.camera.library.cameramanager.HZCameraEvent;
import com.bralelor.camera.library.cameramanager.HZCameraManager;
import com.bralelor.camera.library.cameramanager.HZCameraSettings;
import com.gardarel.vr.utils.LogUtils;

class TakePhotoCallback implements HZCameraManager.HZITakePhotoProgressDelegate {
    final ShotActivity activity;
    /**
     * Set by onCapture; used as the camera-side path for the download and, joined to storageDir,
     * as the local file.
     */
    String capturedPath;

    TakePhotoCallback(ShotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidateLight(HZCameraSettings.HZSteeringEnginePosition pos) {
        activity.runOnUiThread(new ShowShootingStatusRunnable(this));
    }

    @Override
    public void onTakePhotoStart() {
        activity.runOnUiThread(new ShowMeteringStatusRunnable(this));
    }

    @Override
    public void onTakePhotoEnd() {
        activity.runOnUiThread(new DownloadPhotoRunnable(this));
    }

    @Override
    public void onCapture(String s, int i, boolean b) {
        capturedPath = s;
        LogUtils.log("onCapture " + s + "，" + b);
    }

    @Override
    public void onFailed(HZCameraEvent event, int i) {
        activity.runOnUiThread(new ShowShotFailedRunnable(this));
    }
}
