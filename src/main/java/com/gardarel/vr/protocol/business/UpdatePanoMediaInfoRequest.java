package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/VRIndex/updatePanoMediaInfo.
 */
public class UpdatePanoMediaInfoRequest extends BaseRequest {
    private String id;
    private Double latitude;
    private Double longitude;
    private Integer map_type;
    private String name;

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

    public Integer getMap_type() {
        return map_type;
    }

    public void setMap_type(Integer map_type) {
        this.map_type = map_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
