package com.gardarel.vr.protocol.business;

/**
 * WASEE服务：与AUTH解绑 Response
 * DoUnBindAnchorFromAuthRequest
 */
public class DoUnBindAnchorFromAuthResponse extends BaseResponse {
}
