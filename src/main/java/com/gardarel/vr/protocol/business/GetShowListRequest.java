/*
 * Carries the filters for a show list request: cid, two tag fields, paging, anchor id, mobile, a
 * time range, recommend and app status, scale and name. Each field is nullable and passes through
 * a plain getter and setter without parsing or validation, so the caller sets the exact text or
 * number to send. Most fields are Strings; paging and app_status are Integers.
 */
package com.gardarel.vr.protocol.business;

public class GetShowListRequest extends BaseRequest {
    private String cid;//子类
    /**
     * tags and tags_id are two separate Strings; setting one does not fill or clear the other.
     */
    private String tags;//标签
    private String tags_id;//标签
    private Integer pageIndex;
    private Integer pageSize;
    private String anchor_id;//主播id
    /**
     * mobile is a free String, and no format is checked here.
     */
    private String mobile;
    /**
     * time_min and time_max are Strings rather than numbers or dates, so no parsing is done and
     * nothing checks that min comes before max.
     */
    private String time_min;
    private String time_max;
    /**
     * recommend_status is a String while app_status is an Integer, so the two status filters take
     * different kinds of values.
     */
    private String recommend_status;//推荐状态
    private Integer app_status;//app状态
    /**
     * scale is a String and is stored without conversion.
     */
    private String scale;
    private String name;//名称

    public String getAnchor_id() {
        return anchor_id;
    }

    public Integer getApp_status() {
        return app_status;
    }

    public String getCid() {
        return cid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getRecommend_status() {
        return recommend_status;
    }

    public String getScale() {
        return scale;
    }

    public String getTags() {
        return tags;
    }

    public String getTags_id() {
        return tags_id;
    }

    public String getTime_max() {
        return time_max;
    }

    public String getTime_min() {
        return time_min;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setApp_status(Integer app_status) {
        this.app_status = app_status;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecommend_status(String recommend_status) {
        this.recommend_status = recommend_status;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTags_id(String tags_id) {
        this.tags_id = tags_id;
    }

    public void setTime_max(String time_max) {
        this.time_max = time_max;
    }

    public void setTime_min(String time_min) {
        this.time_min = time_min;
    }
}
