/*
 * Holds an app_id and a code for a client-side login request, added to BaseRequest through plain
 * accessors.
 */
package com.gardarel.vr.protocol.business;

public class DoWxLoginForClientRequest extends BaseRequest {
    private String app_id;
    private String code;
    public String getApp_id() {
        return app_id;
    }

    public String getCode() {
        return code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
