/*
 * Holds the returned WxPayParams in a private data field; getData returns null until it has been
 * set.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.WxPayParams;

/**
 * Description : 微信支付下单接口返回结果 model </br>
 */
public class OriginAppWxPayResponse extends BaseResponse {
    private WxPayParams data;

    public WxPayParams getData() {
        return data;
    }

    public void setData(WxPayParams data) {
        this.data = data;
    }
}
