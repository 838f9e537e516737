/*
 * Response whose data is one CityListAndClosestDistrict object, stored and returned unchanged
 * through getData and setData.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.CityListAndClosestDistrict;

public class GetCityListResponse extends BaseResponse {
    private CityListAndClosestDistrict data;

    public CityListAndClosestDistrict getData() {
        return data;
    }

    public void setData(CityListAndClosestDistrict data) {
        this.data = data;
    }
}
