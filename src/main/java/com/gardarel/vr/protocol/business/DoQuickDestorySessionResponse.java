package com.gardarel.vr.protocol.business;

/**
 * WASEE服务:销毁session Response
 */
public class DoQuickDestorySessionResponse extends BaseResponse {
}
