/*
 * Search parameters: a keyword, an obj_type, a page index and a page size. All four start null and
 * no setter checks its range, so a negative pageSize or an empty keyword is stored exactly as
 * given.
 */
package com.gardarel.vr.protocol.business;

/**
 * Description : 搜索关键字接口请求参数 model </br>
 */
public class SearchRequest extends BaseRequest {
    private String keyword;
    private Integer obj_type;
    private Integer pageIndex;
    private Integer pageSize;

    public String getKeyword() {
        return keyword;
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

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
