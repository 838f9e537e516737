package com.gardarel.vr.protocol.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The signed parameters of a WeChat app payment, as the server returns them for the pay request.
 */
public class WxPayParams {
    private String appid;
    private String partnerid;
    private String prepayid;
    @JsonProperty("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
