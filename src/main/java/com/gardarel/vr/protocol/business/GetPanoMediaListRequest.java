/*
 * Carries the filters for a panorama media list request: paging, category, media, an id named
 * krpano_id, and a type. Every field is nullable and is read and written through a plain getter
 * and setter pair, with no checks or defaults.
 */
package com.gardarel.vr.protocol.business;

//获取全景媒体资源列表
public class GetPanoMediaListRequest extends BaseRequest {

    /**
     * pageIndex and pageSize are boxed Integers, so a request built without them keeps null rather
     * than 0.
     */
    private Integer pageIndex;//起始页
    private Integer pageSize;//页面条目数量
    private String category_id;//分类id值
    private String media_id;
    private String krpano_id;
    private Integer type;//0为全景图

    /**
     * Value to pass to setType for the 0 case that the type field's comment describes. It is the
     * only type constant declared here.
     */
    public static final int TYPE_QUAN_JING_PIC = 0;

    public String getCategory_id() {
        return category_id;
    }

    public String getKrpano_id() {
        return krpano_id;
    }

    public String getMedia_id() {
        return media_id;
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

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setKrpano_id(String krpano_id) {
        this.krpano_id = krpano_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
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
}
