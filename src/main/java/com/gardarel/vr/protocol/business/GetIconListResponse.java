/*
 * Response whose data is typed as a general BaseModel, held through getData and setData.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.BaseModel;

public class GetIconListResponse extends BaseResponse {
    private BaseModel data;

    public BaseModel getData() {
        return data;
    }

    public void setData(BaseModel data) {
        this.data = data;
    }
}
