/*
 * Carries the filters for a public resource list request: paging, cid, name, width and height
 * bounds, and a resource type. Every field is nullable and stored exactly as given by its setter.
 * The TYPE_ constants give the values meant for setType.
 */
package com.gardarel.vr.protocol.business;

public class GetPublicResourceListRequest extends BaseRequest {
    private Integer pageIndex;
    private Integer pageSize;
    private String cid;//子类
    private String name;//名称
    /**
     * The four size bounds are separate nullable Integers. No check here keeps a min at or below
     * its max, so a caller must supply a consistent pair, such as width_min 100 with width_max
     * 200.
     */
    private Integer width_min;
    private Integer width_max;
    private Integer height_min;
    private Integer height_max;
    private Integer type;

    /**
     * TYPE_PIC 1, TYPE_AUDIO 2 and TYPE_VIDEO 3 are the values for setType. The type field itself
     * is an Integer and accepts any value or null.
     */
    public static final int TYPE_PIC = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;

    public String getCid() {
        return cid;
    }

    public Integer getHeight_max() {
        return height_max;
    }

    public Integer getHeight_min() {
        return height_min;
    }

    public String getName() {
        return name;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getType() {
        return type;
    }

    public Integer getWidth_max() {
        return width_max;
    }

    public Integer getWidth_min() {
        return width_min;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setHeight_max(Integer height_max) {
        this.height_max = height_max;
    }

    public void setHeight_min(Integer height_min) {
        this.height_min = height_min;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setWidth_max(Integer width_max) {
        this.width_max = width_max;
    }

    public void setWidth_min(Integer width_min) {
        this.width_min = width_min;
    }
}
