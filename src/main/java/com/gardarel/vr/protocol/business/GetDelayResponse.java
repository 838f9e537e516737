/*
 * Camera response with a GetDelayResult in its public results field.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.GetDelayResult;

public class GetDelayResponse extends CameraBaseResponse {
    public GetDelayResult results;
}
