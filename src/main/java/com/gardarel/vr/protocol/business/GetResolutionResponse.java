/*
 * Wraps a GetResolutionResult in the public results field, with no accessors.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.GetResolutionResult;

public class GetResolutionResponse extends CameraBaseResponse {
    public GetResolutionResult results;
}
