/*
 * Extends BaseResponse with one Anchor in data. The field is null until setData stores a value.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Anchor;

/**
 * 登录Response
 */
public class DoLoginResponse extends BaseResponse {
    private Anchor data;

    public Anchor getData() {
        return data;
    }

    public void setData(Anchor data) {
        this.data = data;
    }
}
