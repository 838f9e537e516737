/*
 * Carries the filters for a remind record list request: a destination object id and type, a read
 * flag, a location object type, a remind type and paging values. All seven are nullable Integers
 * stored exactly as set, so any left unset stay null rather than 0.
 */
package com.gardarel.vr.protocol.business;

/**
 * 获取提醒记录列表
 */
public class GetRemindRecordListRequest extends BaseRequest {
    /**
     * dest_obj_id is an Integer, unlike the String ids used by other requests in this package.
     */
    private Integer dest_obj_id;
    private Integer dest_obj_type;
    /**
     * is_read is an Integer rather than a boolean, so an unset value stays null and is distinct
     * from 0.
     */
    private Integer is_read;
    private Integer location_obj_type;
    private Integer pageIndex;
    private Integer pageSize;
    /**
     * remind_type is stored unchecked; any integer or null is accepted.
     */
    private Integer remind_type;

    public Integer getDest_obj_id() {
        return dest_obj_id;
    }

    public Integer getDest_obj_type() {
        return dest_obj_type;
    }

    public Integer getIs_read() {
        return is_read;
    }

    public Integer getLocation_obj_type() {
        return location_obj_type;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getRemind_type() {
        return remind_type;
    }

    public void setDest_obj_id(Integer dest_obj_id) {
        this.dest_obj_id = dest_obj_id;
    }

    public void setDest_obj_type(Integer dest_obj_type) {
        this.dest_obj_type = dest_obj_type;
    }

    public void setIs_read(Integer is_read) {
        this.is_read = is_read;
    }

    public void setLocation_obj_type(Integer location_obj_type) {
        this.location_obj_type = location_obj_type;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setRemind_type(Integer remind_type) {
        this.remind_type = remind_type;
    }
}
