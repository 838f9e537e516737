/*
 * Paged favourites request filtered by device_id and obj_type, with pageIndex and pageSize, added
 * to BaseRequest. Two constants give the obj_type codes that this class names.
 */
package com.gardarel.vr.protocol.business;

public class GetComplexFavListRequest extends BaseRequest {
    /**
     * OBJ_TYPE_SHOW and OBJ_TYPE_VIDEO are the two codes declared for obj_type, but setObj_type
     * accepts any Integer, null included.
     */
    public static final int OBJ_TYPE_SHOW= 20001;
    public static final int OBJ_TYPE_VIDEO = 10004;
    private String device_id;
    private Integer obj_type;
    private Integer pageIndex;
    private Integer pageSize;

    public String getDevice_id() {
        return device_id;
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

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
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
