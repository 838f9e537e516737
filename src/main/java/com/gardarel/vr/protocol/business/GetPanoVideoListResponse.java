/*
 * Holds a panorama video list result as a list of BaseModel items and a total count, each nullable
 * and stored independently of the other.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.BaseModel;

import java.util.List;

//获取全景视频列表
public class GetPanoVideoListResponse extends BaseResponse {
    private List<BaseModel> data;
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
