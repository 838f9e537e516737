package com.gardarel.vr.space;

import android.view.View;

class UploadFailedRunnable implements Runnable {
    UploadFailedRunnable(OssUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    final OssUploadCallback uploadCallback;

    /**
     * Marks the scene "up_fail", shows the error and still continues the sequence through
     * continueUpload.
     */
    @Override
    public void run() {
        uploadCallback.activity.binding.valueFour.setVisibility(View.VISIBLE);
        uploadCallback.activity.binding.valueTwo.setText("上传失败");
        uploadCallback.layoutData.ossId = "up_fail";
        uploadCallback.activity.continueUpload();
    }
}
