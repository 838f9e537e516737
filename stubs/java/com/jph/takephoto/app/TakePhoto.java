// Stand-in for the TakePhoto library's main interface (not served here): only the members this app calls.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.PermissionManager;

/** Picks images from the gallery or the camera, optionally crops and compresses them, and reports to a TakeResultListener. */
public interface TakePhoto {
    void onPickMultiple(int limit);

    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromCapture(Uri outPutUri);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Told when the permissions a call needed were refused. */
    void permissionNotify(PermissionManager.TPermissionType type);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
