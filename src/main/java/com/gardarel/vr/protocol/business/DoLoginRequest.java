/*
 * Holds the login inputs: mobile, password, code, verifyCode, obj_type and from. Each setter
 * stores its argument without checks. All fields except from are reference types that start as
 * null.
 */
package com.gardarel.vr.protocol.business;

/**
 * 登陆的Request
 */
public class DoLoginRequest extends BaseRequest {
    private String code;
    /**
     * from is a primitive int, so unlike the other fields it can never be null. It reads 0 until
     * setFrom is called.
     */
    private int from;
    private String mobile;
    private Integer obj_type;
    private String password;
    /**
     * verifyCode is camelCase while obj_type is snake_case. Its accessors follow the same
     * spelling, as getVerifyCode and setVerifyCode.
     */
    private String verifyCode;

    public String getCode() {
        return this.code;
    }

    public int getFrom() {
        return this.from;
    }

    public String getMobile() {
        return this.mobile;
    }

    public Integer getObj_type() {
        return this.obj_type;
    }

    public String getPassword() {
        return this.password;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setObj_type(Integer obj_type) {
        this.obj_type = obj_type;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
