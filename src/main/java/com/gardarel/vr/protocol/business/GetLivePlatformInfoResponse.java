/*
 * Camera response holding a GetLivePlatformInfo in the public results field.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.GetLivePlatformInfo;

public class GetLivePlatformInfoResponse extends CameraBaseResponse {
    public GetLivePlatformInfo results;
}
