/*
 * Runs on the UI thread once a scene image has been transferred: it asks the view model to submit
 * that image, then uses the observed reply to mark the scene as uploaded or failed before asking
 * the activity to continue the upload sequence.
 */
package com.gardarel.vr.space;

import android.view.View;

import com.gardarel.vr.model.CameraViewModel;

class BindImageRunnable implements Runnable {
    BindImageRunnable(BindResultCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    final BindResultCallback bindCallback;

    @Override
    public void run() {
        ((CameraViewModel) (bindCallback.uploadCallback.activity.viewModel)).submitImage(
                bindCallback.uploadCallback.layoutData.ossId,
                bindCallback.uploadCallback.layoutData.resource_name,
                bindCallback.uploadCallback.activity.extraParam,
                "MOBILE").observe(bindCallback.uploadCallback.activity, bean -> {
            if (bean != null) {
                // The ossId held the server id set for this scene before upload, so it is moved
                // into id before ossId is overwritten with "up_suc", the marker
                // UploadResultListener checks to leave the scene out of later rounds; the policy
                // is no longer needed and is dropped.
                bindCallback.uploadCallback.layoutData.id = bindCallback.uploadCallback.layoutData.ossId;
                bindCallback.uploadCallback.layoutData.ossId = "up_suc";
                bindCallback.uploadCallback.layoutData.ossPolicy = null;
                bindCallback.uploadCallback.activity.continueUpload();
            } else {
                bindCallback.uploadCallback.activity.binding.valueFour.setVisibility(View.VISIBLE);
                bindCallback.uploadCallback.activity.binding.valueTwo.setText("绑定图片失败");
                // Both branches call continueUpload, so one failed bind does not stop the
                // remaining scenes, and "up_fail" keeps this scene pending for the next round.
                bindCallback.uploadCallback.layoutData.ossId = "up_fail";
                bindCallback.uploadCallback.activity.continueUpload();
            }
        });
    }
}
