/*
 * Parameters for fetching an anchor's works: a String anchor_id, an obj_type and a page index.
 */
package com.gardarel.vr.protocol.business;

public class GetWorkOfAnchorRequest extends BaseRequest {
    private String anchor_id;
    private Integer obj_type;
    /**
     * Defaults to 0 rather than null, unlike anchor_id and obj_type; calling setPageIndex(null)
     * still stores null.
     */
    private Integer pageIndex = 0;

    public String getAnchor_id() {
        return anchor_id;
    }

    public Integer getObj_type() {
        return obj_type;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setObj_type(Integer obj_type) {
        this.obj_type = obj_type;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }
}
