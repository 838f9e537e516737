/*
 * Camera response whose public results field holds a GetWatermarkList.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.GetWatermarkList;

public class GetCameraWatermarkListResponse extends CameraBaseResponse {
    public GetWatermarkList results;
}
