package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.article.ArticleInfo;

import java.util.List;

/**
 * One page of articles; total is the server count across pages.
 */
public class ArticleListResponse extends BaseResponse {
    public List<ArticleInfo> data;
    private Integer total;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
