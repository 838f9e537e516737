/*
 * Response to adding a hotspot. It carries one BaseModel payload in data alongside the
 * BaseResponse fields.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.BaseModel;

public class AddHotspotResponse extends BaseResponse {
    /**
     * Typed as the general BaseModel, so the caller reads whichever of its fields the server
     * filled.
     */
    private BaseModel data;

    public BaseModel getData() {
        return data;
    }

    public void setData(BaseModel data) {
        this.data = data;
    }
}
