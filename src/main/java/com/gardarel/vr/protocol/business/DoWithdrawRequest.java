/*
 * Holds the inputs of a withdrawal request on top of BaseRequest: app_id, money and name, each set
 * and read through plain accessors.
 */
package com.gardarel.vr.protocol.business;

public class DoWithdrawRequest extends BaseRequest {
    private String app_id;
    /**
     * Boxed Double, so money stays null until setMoney runs; no range or sign check is made here.
     */
    private Double money;
    private String name;
    public String getApp_id() {
        return app_id;
    }

    public Double getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }
    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }
}
