/*
 * Request for the server time; it declares no fields of its own beyond BaseRequest.
 */
package com.gardarel.vr.protocol.business;

/**
 * 获取服务器时间请求
 */
public class GetServerTimeRequest extends BaseRequest {
    public GetServerTimeRequest() {
    }
}
