package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/VRIndex/updatePanoVideoInfo.
 */
public class UpdatePanoVideoInfoRequest extends BaseRequest {
    private String cid;
    private String id;
    private Double latitude;
    private Double longitude;
    private String name;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
