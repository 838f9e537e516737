/*
 * Project update parameters: text fields such as name, brief, tags and thumburl, a district_id,
 * latitude and longitude, and five Integer flags including auto_rotation. Every field starts null,
 * so an update can leave any of them unset. No setter validates its argument.
 */
package com.gardarel.vr.protocol.business;

/**
 * Description : 更新工程信息请求 </br>
 */
public class UpdateProjectInfoRequest  extends BaseRequest {
    /**
     * auto_rotation and the four switch_ fields are boxed Integers, so null stays distinct from 0,
     * and nothing here limits them to 0 and 1.
     */
    private Integer auto_rotation;
    private String brief;
    private String district_id;
    private String thumburl;
    private String id;
    /**
     * latitude and longitude are Strings, so a value such as 30.5 has to be written as "30.5", and
     * no range check against 90 or 180 is made here.
     */
    private String latitude;
    private String longitude;
    private String name;
    private Integer switch_gravity;
    private Integer switch_krpano;
    private Integer switch_recommend;
    private Integer switch_totop;
    /**
     * tags is a single String, so several tags have to be joined into it before setTags is called.
     */
    private String tags;

    public Integer getAuto_rotation() {
        return auto_rotation;
    }

    public String getBrief() {
        return brief;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public Integer getSwitch_gravity() {
        return switch_gravity;
    }

    public Integer getSwitch_krpano() {
        return switch_krpano;
    }

    public Integer getSwitch_recommend() {
        return switch_recommend;
    }

    public Integer getSwitch_totop() {
        return switch_totop;
    }

    public String getTags() {
        return tags;
    }

    public String getThumburl() {
        return thumburl;
    }

    public void setAuto_rotation(Integer auto_rotation) {
        this.auto_rotation = auto_rotation;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSwitch_gravity(Integer switch_gravity) {
        this.switch_gravity = switch_gravity;
    }

    public void setSwitch_krpano(Integer switch_krpano) {
        this.switch_krpano = switch_krpano;
    }

    public void setSwitch_recommend(Integer switch_recommend) {
        this.switch_recommend = switch_recommend;
    }

    public void setSwitch_totop(Integer switch_totop) {
        this.switch_totop = switch_totop;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }
}
