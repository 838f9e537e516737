/*
 * First stage of uploading one scene: on success it uploads the scene's local file (storageDir
 * plus resource_name) under that resource_name using the scene's ossPolicy, with
 * BindResultCallback taking the result; on failure it posts UploadFailedRunnable to the UI thread.
 */
package com.gardarel.vr.space;

import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.bean.DoGetLayoutData;
import com.gardarel.vr.callback.ResultCallback;
import com.gardarel.vr.util.OssUploader;

class OssUploadCallback implements ResultCallback {
    OssUploadCallback(ShotActivity activity, DoGetLayoutData data) {
        this.activity = activity;
        layoutData = data;
    }

    final ShotActivity activity;
    final DoGetLayoutData layoutData;

    @Override
    public void onResult(BaseResultBean result) {
        OssUploader.upload(activity.storageDir + layoutData.resource_name,
                layoutData.resource_name, layoutData.ossPolicy, new BindResultCallback(this));
    }

    @Override
    public void onFailure() {
        activity.runOnUiThread(new UploadFailedRunnable(this));
    }
}
