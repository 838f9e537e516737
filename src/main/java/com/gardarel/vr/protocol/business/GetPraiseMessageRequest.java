package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/VRIndex/getPraiseMessage.
 */
public class GetPraiseMessageRequest extends BaseRequest {
    private Integer pageIndex;
    private Integer pageSize;

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
