/*
 * Paged request with anchor_id, pageIndex and pageSize added to BaseRequest, each held as a boxed
 * Integer.
 */
package com.gardarel.vr.protocol.business;

public class GetOthersRecordListRequest extends BaseRequest {
    /**
     * anchor_id is an Integer here, while other requests in this package hold it as a String.
     */
    private Integer anchor_id;
    private Integer pageIndex;
    private Integer pageSize;

    public Integer getAnchor_id() {
        return anchor_id;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setAnchor_id(Integer anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
