package com.gardarel.vr.protocol.business;

/**
 * WASEE服务:设置session Response
 */
public class DoQuickSetSessionResponse extends BaseResponse {
}
