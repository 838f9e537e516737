/*
 * Carries two String fields, app_id and order_id, together for the WeChat Pay order request. Both
 * stay null until they are set.
 */
package com.gardarel.vr.protocol.business;

/**
 * Description : 微信支付下单接口请求数据 model </br>
 */
public class OriginAppWxPayRequest extends BaseRequest {
    private String app_id;
    private String order_id;

    public String getApp_id() {
        return app_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
