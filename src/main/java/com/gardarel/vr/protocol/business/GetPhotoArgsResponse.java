/*
 * Wraps a GetPhotoResult in the public results field, alongside what CameraBaseResponse supplies.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.GetPhotoResult;

/**
 * 获取拍照参数
 */
public class GetPhotoArgsResponse extends CameraBaseResponse {
    public GetPhotoResult results;
}
