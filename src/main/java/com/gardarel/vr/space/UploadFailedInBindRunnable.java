/*
 * Handles a failed transfer during the bind stage on the UI thread: shows the failure, marks the
 * scene "up_fail" so the next round includes it again, and calls continueUpload so the remaining
 * scenes go on.
 */
package com.gardarel.vr.space;

import android.view.View;

class UploadFailedInBindRunnable implements Runnable {
    UploadFailedInBindRunnable(BindResultCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    final BindResultCallback bindCallback;

    @Override
    public void run() {
        bindCallback.uploadCallback.activity.binding.valueFour.setVisibility(View.VISIBLE);
        bindCallback.uploadCallback.activity.binding.valueTwo.setText("上传失败");
        bindCallback.uploadCallback.layoutData.ossId = "up_fail";
        bindCallback.uploadCallback.activity.continueUpload();
    }
}
