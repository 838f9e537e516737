/*
 * Exposes a GetRealNameAuthInfoData result through the public data field, with no accessors.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.GetRealNameAuthInfoData;

/**
 * 获取实名信息
 */
public class GetRealNameAuthInfoResponse extends BaseResponse {
    public GetRealNameAuthInfoData data;
}
