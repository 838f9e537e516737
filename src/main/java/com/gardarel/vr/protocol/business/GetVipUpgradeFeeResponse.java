package com.gardarel.vr.protocol.business;

/**
 * Price to pay for moving to another VIP level.
 */
public class GetVipUpgradeFeeResponse extends BaseResponse {
    private Double money;

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }
}
