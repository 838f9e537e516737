package com.gardarel.vr.protocol.business;

/**
 * 保存资源Response
 */
public class DoSaveResourceResponse extends BaseResponse {
}
