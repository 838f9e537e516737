package com.gardarel.vr.protocol.business;

/**
 * 获取提醒数量
 */
public class GetPushCountRequest extends BaseRequest {
}
