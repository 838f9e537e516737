package com.gardarel.vr.protocol.business;

/**
 * Confirmed order: the id the payment is placed against.
 */
public class OrderConfirmResponse extends BaseResponse {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
