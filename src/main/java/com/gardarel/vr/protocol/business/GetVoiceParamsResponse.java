/*
 * Response wrapper exposing a public GetVoiceParamsResult results field, with no accessors.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.GetVoiceParamsResult;

public class GetVoiceParamsResponse extends CameraBaseResponse {
    public GetVoiceParamsResult results;
}
