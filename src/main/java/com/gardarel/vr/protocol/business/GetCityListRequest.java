package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/Base/getCityList.
 */
public class GetCityListRequest extends BaseRequest {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
