/*
 * Carries an id and paging values for a project-by-tag request. All three are nullable and stored
 * exactly as given, with no range checks on the paging numbers.
 */
package com.gardarel.vr.protocol.business;

public class GetProjectForTagRequest extends BaseRequest {
    private String id;
    private Integer pageIndex;
    private Integer pageSize;

    public String getId() {
        return id;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
