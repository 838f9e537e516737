/*
 * Holds the values for a login by device: anchor_id, coordinates as Double, Integer obj_type and
 * platform, and a push_id String. Every field is a wrapper type or a String, so any field left
 * unset reads as null. Each setter stores its argument without checks.
 */
package com.gardarel.vr.protocol.business;

public class DoLoginByDeviceIdRequest extends BaseRequest {
    private String anchor_id;
    /**
     * latitude and longitude are nullable Doubles. Unboxing one while it is unset, for example
     * double lat = getLatitude(), throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private Integer obj_type;
    /**
     * No constants are defined here for platform or obj_type, so the caller supplies the raw
     * Integer.
     */
    private Integer platform;
    private String push_id;

    public String getAnchor_id() {
        return this.anchor_id;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public Integer getObj_type() {
        return this.obj_type;
    }

    public Integer getPlatform() {
        return this.platform;
    }

    public String getPush_id() {
        return this.push_id;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setObj_type(Integer obj_type) {
        this.obj_type = obj_type;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }
}
