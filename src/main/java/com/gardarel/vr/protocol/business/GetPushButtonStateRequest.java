/*
 * Request for the push button state; it declares no fields of its own beyond BaseRequest.
 */
package com.gardarel.vr.protocol.business;

/**
 * 获取提醒按钮状态
 */
public class GetPushButtonStateRequest extends BaseRequest{
    public GetPushButtonStateRequest() {
    }
}
