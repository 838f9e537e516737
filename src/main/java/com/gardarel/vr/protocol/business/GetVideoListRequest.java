/*
 * Holds the paging, filter and sort values for a video list request as boxed Integer fields with
 * plain getters and setters. No setter checks its argument, so sortBy and recommend_status accept
 * any number, not only the class constants, and any field left unset stays null.
 */
package com.gardarel.vr.protocol.business;

public class GetVideoListRequest extends BaseRequest {

    /**按照主播作品创建时间排序的key*/
    public static final int SORT_BY_CREATE_TIME = 0;
    /**按照主播作品使用量排序的key*/
    public static final int SORT_BY_USE_COUNT = 1;

//    不是推荐
    public static final int RECOMMEND_STATUS_NO = 0;
//    是推荐
    public static final int RECOMMEND_STATUS_YES = 1;

    /**
     * Integer rather than int, so it stays null until set; pageIndex and pageSize behave the same
     * way and have no default page.
     */
    private Integer anchor_id;
    /**当前分页*/
    private Integer pageIndex;
    /**每页项数*/
    private Integer pageSize;

    /**是否筛选是推荐的内容*/
    private Integer recommend_status;

    /**是否按照作品使用次数排序*/
    private Integer sortBy;

    public Integer getAnchor_id() {
        return anchor_id;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getRecommend_status() {
        return recommend_status;
    }

    public Integer getSortBy() {
        return sortBy;
    }

    public void setAnchor_id(Integer anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecommend_status(Integer recommend_status) {
        this.recommend_status = recommend_status;
    }

    public void setSortBy(Integer sortBy) {
        this.sortBy = sortBy;
    }
}
