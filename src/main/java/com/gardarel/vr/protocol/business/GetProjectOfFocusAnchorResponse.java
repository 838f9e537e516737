package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.BaseModel;

import java.util.List;

/**
 * One page of projects by followed users.
 */
public class GetProjectOfFocusAnchorResponse extends BaseResponse {
    private List<BaseModel> data;

    public List<BaseModel> getData() {
        return data;
    }

    public void setData(List<BaseModel> data) {
        this.data = data;
    }
}
