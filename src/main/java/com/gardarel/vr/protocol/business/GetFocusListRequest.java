/*
 * Paged request keyed by anchor_id, with pageIndex and pageSize choosing the page, added to
 * BaseRequest.
 */
package com.gardarel.vr.protocol.business;

public class GetFocusListRequest  extends BaseRequest {
    private String anchor_id;
    /**
     * Both paging fields start null, and nothing here gives them a default or a bound.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public String getAnchor_id() {
        return anchor_id;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
