/*
 * Response exposing a GetLiveAnchorStatusData in its public data field.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.GetLiveAnchorStatusData;

public class GetLiveAnchorStatusResponse extends BaseResponse {
    public GetLiveAnchorStatusData data;
}
