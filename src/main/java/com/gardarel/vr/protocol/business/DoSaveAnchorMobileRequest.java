package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/Public/doSaveAnchorMobile.
 */
public class DoSaveAnchorMobileRequest extends BaseRequest {
    private String mobile;
    private String verifyCode;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
