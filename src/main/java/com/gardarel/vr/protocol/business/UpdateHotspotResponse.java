package com.gardarel.vr.protocol.business;

/**
 * Adds no members, so only inherited BaseResponse fields apply here.
 */
public class UpdateHotspotResponse extends BaseResponse {
//    data 无数据
}
