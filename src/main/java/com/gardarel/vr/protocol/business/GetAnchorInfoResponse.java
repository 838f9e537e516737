/*
 * Response holding a single Anchor in data, which stays null until setData is called.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Anchor;

public class GetAnchorInfoResponse extends BaseResponse {
    private Anchor data;

    public Anchor getData() {
        return data;
    }

    public void setData(Anchor data) {
        this.data = data;
    }
}
