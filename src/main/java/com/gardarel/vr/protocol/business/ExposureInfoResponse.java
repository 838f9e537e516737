/*
 * Camera response exposing an ExposureInfoResult in the public result field.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.ExposureInfoResult;

public class ExposureInfoResponse extends CameraBaseResponse {
    public ExposureInfoResult result;
}
