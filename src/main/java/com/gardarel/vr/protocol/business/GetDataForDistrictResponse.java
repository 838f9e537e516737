/*
 * Response holding one DistrictData object in data, which stays null until setData stores one.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.DistrictData;

public class GetDataForDistrictResponse extends BaseResponse {
    private DistrictData data;

    public DistrictData getData() {
        return data;
    }

    public void setData(DistrictData data) {
        this.data = data;
    }
}
