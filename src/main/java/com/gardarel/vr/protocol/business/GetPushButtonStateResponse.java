/*
 * Returns a single PushButtonState in data, which stays null until setData is called.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.PushButtonState;

/**
 * 获取提醒按钮状态
 */
public class GetPushButtonStateResponse extends BaseResponse {
    private PushButtonState data;

    public PushButtonState getData() {
        return data;
    }

    public void setData(PushButtonState data) {
        this.data = data;
    }
}
