package com.gardarel.vr.protocol.business;

/**
 * 更新手机Response
 */
public class DoSaveAnchorMobileResponse extends BaseResponse {
}
