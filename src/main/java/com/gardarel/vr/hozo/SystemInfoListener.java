/*
 * Callback interface that delivers updated system information to an implementer; the model passed
 * in may be null.
 */
package com.gardarel.vr.hozo;

import com.bralelor.camera.library.cameramanager.HZSystemInfoModel;

import org.jetbrains.annotations.Nullable;

public interface SystemInfoListener {
    void onSystemInfoUpdated(@Nullable HZSystemInfoModel hzSystemInfoModel);
}
