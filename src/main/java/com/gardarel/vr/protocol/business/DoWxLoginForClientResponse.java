/*
 * Login response that carries an Anchor in data, plus two public fields.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Anchor;

public class DoWxLoginForClientResponse extends BaseResponse {
    private Anchor data;
    /**
     * Public field with no accessor; as an int it reads 0 unless assigned.
     */
    public int have_anchor;
    public String auth_id;

    public Anchor getData() {
        return data;
    }

    public void setData(Anchor data) {
        this.data = data;
    }

}
