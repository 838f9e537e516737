/*
 * Request for a message verify code, with mobile, code, type and a token string added to
 * BaseRequest, plus three constants for type.
 */
package com.gardarel.vr.protocol.business;

public class GetMsgVerifyCodeRequest extends BaseRequest {
    /**
     * The three TYPE constants are declared out of numeric order (1, 3, 2). setType takes any
     * Integer, so only callers keep type to these values.
     */
    public static final int TYPE_USER_LOGIN = 1;
    public static final int TYPE_WITHDRAW = 3;
    public static final int TYPE_CHANGE_MOBILE = 2;

    private String code;
    private String mobile;
    private Integer type;
    private String gardarel_token;

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getType() {
        return type;
    }

    public String getGardarel_token() {
        return gardarel_token;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setGardarel_token(String gardarel_token) {
        this.gardarel_token = gardarel_token;
    }
}
