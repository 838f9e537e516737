package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/VRHome/getTopAnchorList.
 */
public class GetTopAnchorListRequest extends BaseRequest {
    private Integer pageIndex;

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }
}
