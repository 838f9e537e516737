/*
 * Returns a list of HotAuthor entries in data with a separate total count. Both are nullable and
 * stored independently.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.HotAuthor;

import java.util.List;

/**
* 获取秀场主播列表
 */
public class GetTopAnchorListResponse extends BaseResponse {
    private List<HotAuthor> data;
    /**
     * Nothing here ties total to data.size(); each is set on its own.
     */
    private Integer total;

    public List<HotAuthor> getData() {
        return data;
    }

    public Integer getTotal() {
        return total;
    }

    public void setData(List<HotAuthor> data) {
        this.data = data;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
