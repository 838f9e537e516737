package com.gardarel.vr.protocol.business;

/**
 * 删除资源Response
 */
public class DoDelResourceResponse extends BaseResponse {
}
