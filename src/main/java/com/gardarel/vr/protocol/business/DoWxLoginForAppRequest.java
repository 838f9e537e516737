/*
 * Holds seven string inputs for an app-side login request, added to what BaseRequest carries. Each
 * accessor reads or writes its field directly, with no checks or conversion.
 */
package com.gardarel.vr.protocol.business;

public class DoWxLoginForAppRequest extends BaseRequest {
    private String access_token;
    private String app_id;
    /**
     * expires_in is kept as a String rather than a number, so any numeric use needs a parse by the
     * caller.
     */
    private String expires_in;
    private String openid;
    private String platform;
    private String refresh_token;
    /**
     * All seven fields start null until their setters run, and nothing here requires any of them
     * to be set.
     */
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
