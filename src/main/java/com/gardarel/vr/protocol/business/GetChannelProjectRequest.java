/*
 * Paged request keyed by the cid string, with pageIndex and pageSize choosing the page, all added
 * to BaseRequest.
 */
package com.gardarel.vr.protocol.business;

public class GetChannelProjectRequest extends BaseRequest {
    private String cid;
    /**
     * Both paging fields are boxed Integers, so they stay null unless set; no defaults or bounds
     * apply here.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public String getCid() {
        return cid;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
