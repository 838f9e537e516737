/*
 * Carries one nullable vip value for the upgrade-fee request, which stays null until setVip is
 * called.
 */
package com.gardarel.vr.protocol.business;

/**
 * Description : 获取vip升级金额接口请求参数model </br>
 */
public class GetVipUpgradeFeeRequest extends BaseRequest {
    private Integer vip;

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }
}
