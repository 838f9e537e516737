/*
 * Holds anchor_id, app_id, app_type and openid for an unbind call, with two constants for
 * app_type. The fields are nullable and are stored without checks.
 */
package com.gardarel.vr.protocol.business;

public class DoUnBindAnchorFromAuthRequest extends BaseRequest {

    /**
     * APP_TYPE_WX and APP_TYPE_ALIPAY are app_type values by name. setApp_type accepts any
     * Integer, not only these two constants.
     */
    public static final int APP_TYPE_ALIPAY = 2;
    public static final int APP_TYPE_WX = 1;

    private String anchor_id;
    private String app_id;
    private Integer app_type;
    private String openid;

    public String getAnchor_id() {
        return this.anchor_id;
    }

    public String getApp_id() {
        return this.app_id;
    }

    public Integer getApp_type() {
        return this.app_type;
    }

    public String getOpenid() {
        return this.openid;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_type(Integer app_type) {
        this.app_type = app_type;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
