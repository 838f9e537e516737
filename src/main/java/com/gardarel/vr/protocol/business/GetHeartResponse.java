/*
 * Camera response whose public results field holds a GetHeartResult.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.GetHeartResult;

public class GetHeartResponse extends CameraBaseResponse {
    public GetHeartResult results;
}
