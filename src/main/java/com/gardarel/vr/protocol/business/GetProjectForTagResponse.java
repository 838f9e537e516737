package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.BaseModel;

import java.util.List;

/**
 * One page of projects of a tag.
 */
public class GetProjectForTagResponse extends BaseResponse {
    private List<BaseModel> data;

    public List<BaseModel> getData() {
        return data;
    }

    public void setData(List<BaseModel> data) {
        this.data = data;
    }
}
