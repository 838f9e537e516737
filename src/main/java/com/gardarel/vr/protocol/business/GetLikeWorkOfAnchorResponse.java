package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Project;

import java.util.List;

/**
 * One page of works the user liked.
 */
public class GetLikeWorkOfAnchorResponse extends BaseResponse {
    private List<Project> data;
    private Integer total;

    public List<Project> getData() {
        return data;
    }

    public void setData(List<Project> data) {
        this.data = data;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
