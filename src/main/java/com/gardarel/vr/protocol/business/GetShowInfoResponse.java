/*
 * Returns a single Show in data, which stays null until setData is called.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Show;

public class GetShowInfoResponse extends BaseResponse {
    private Show data;

    public Show getData() {
        return data;
    }

    public void setData(Show data) {
        this.data = data;
    }
}
