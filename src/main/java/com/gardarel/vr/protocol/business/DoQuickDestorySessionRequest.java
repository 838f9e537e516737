/*
 * Carries only a gardarel_token String. The token is null until the setter stores it, and it is
 * not checked.
 */
package com.gardarel.vr.protocol.business;

public class DoQuickDestorySessionRequest extends BaseRequest {
    private String gardarel_token;

    public String getGardarel_token() {
        return this.gardarel_token;
    }

    public void setGardarel_token(String gardarel_token) {
        this.gardarel_token = gardarel_token;
    }
}
