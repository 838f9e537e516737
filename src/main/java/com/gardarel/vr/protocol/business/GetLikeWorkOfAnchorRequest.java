/*
 * Paged request keyed by anchor_id and obj_type, with pageIndex, added to BaseRequest; its fields
 * match those of GetFavoriteOfAnchorRequest.
 */
package com.gardarel.vr.protocol.business;

public class GetLikeWorkOfAnchorRequest extends BaseRequest {
    private String anchor_id;
    private Integer obj_type;
    /**
     * Defaults to 0, so an unset page index holds 0 instead of null; setPageIndex(null) can still
     * clear it.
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
