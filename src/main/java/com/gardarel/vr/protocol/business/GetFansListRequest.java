/*
 * Request for one page of fans: anchor_id names the anchor and pageIndex names the page, and both
 * stay null until set.
 */
package com.gardarel.vr.protocol.business;

public class GetFansListRequest extends BaseRequest {
    private String anchor_id;
    private Integer pageIndex;

    public String getAnchor_id() {
        return anchor_id;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }
}
