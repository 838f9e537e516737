/*
 * Carries the cid filter and the paging values for a panorama video list request. All three are
 * nullable and set through plain setters with no validation.
 */
package com.gardarel.vr.protocol.business;

//获取全景视频列表
public class GetPanoVideoListRequest extends BaseRequest {
    /**
     * cid is a String and the paging fields are boxed Integers, so any of them may be left null.
     */
    private String cid;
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
