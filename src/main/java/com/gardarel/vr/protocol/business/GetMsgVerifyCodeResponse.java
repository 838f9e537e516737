package com.gardarel.vr.protocol.business;

/**
 * SMS code request reply; only status and info are read.
 */
public class GetMsgVerifyCodeResponse extends BaseResponse {
}
