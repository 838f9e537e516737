/*
 * Second stage of a scene upload: takes the outcome of the OssUploader transfer and posts it to
 * the UI thread, success to BindImageRunnable and failure to UploadFailedInBindRunnable.
 */
package com.gardarel.vr.space;

import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.callback.ResultCallback;

class BindResultCallback implements ResultCallback {
    BindResultCallback(OssUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    final OssUploadCallback uploadCallback;

    @Override
    public void onResult(BaseResultBean result) {
        uploadCallback.activity.runOnUiThread(new BindImageRunnable(this));
    }

    @Override
    public void onFailure() {
        uploadCallback.activity.runOnUiThread(new UploadFailedInBindRunnable(this));
    }
}
