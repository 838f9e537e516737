/*
 * Pairs a nullable Integer product1 with a show_id String. Both start as null and are stored
 * without checks.
 */
package com.gardarel.vr.protocol.business;

public class DoCheckProductForClientRequest extends BaseRequest {
    private Integer product1;
    private String show_id;

    /**
     * If this result is unboxed to int while product1 is unset, it throws NullPointerException.
     */
    public Integer getProduct1() {
        return this.product1;
    }

    public String getShow_id() {
        return this.show_id;
    }

    public void setProduct1(Integer product1) {
        this.product1 = product1;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }
}
