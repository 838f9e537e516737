/*
 * Holds one panorama media list result as a list of BaseModel items plus a total count. Both are
 * nullable and filled through plain setters.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.BaseModel;

import java.util.List;

//获取全景媒体资源列表
public class GetPanoMediaListResponse extends BaseResponse {

    private List<BaseModel> data;
    /**
     * Nothing here ties total to data.size(); the two are stored independently.
     */
    private Integer total;

    public List<BaseModel> getData() {
        return data;
    }

    public Integer getTotal() {
        return total;
    }

    public void setData(List<BaseModel> data) {
        this.data = data;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
