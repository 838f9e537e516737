/*
 * Carries an id, an obj_type and paging values for a project-by-district request. Each field is
 * nullable and passes through plain getters and setters unchanged.
 */
package com.gardarel.vr.protocol.business;

public class GetProjectForDistrictRequest extends BaseRequest {
    private String id;
    /**
     * obj_type is a nullable Integer kept apart from id; nothing in this class restricts its
     * values.
     */
    private Integer obj_type;
    private Integer pageIndex;
    private Integer pageSize;

    public String getId() {
        return id;
    }

    public Integer getObj_type() {
        return obj_type;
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

    public void setObj_type(Integer obj_type) {
        this.obj_type = obj_type;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
