package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/VRHome/getDataForDistrict.
 */
public class GetDataForDistrictRequest extends BaseRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
