/*
 * Carries a device_id, a make_status and paging values for a show record list request. All are
 * nullable and stored exactly as set, with no checks on the paging numbers.
 */
package com.gardarel.vr.protocol.business;

public class GetShowRecordListRequest extends BaseRequest {
    private String device_id;
    /**
     * make_status is a String, so no fixed set of values is enforced here.
     */
    private String make_status;
    private Integer pageIndex;
    private Integer pageSize;

    public String getDevice_id() {
        return device_id;
    }

    public String getMake_status() {
        return make_status;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setMake_status(String make_status) {
        this.make_status = make_status;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
