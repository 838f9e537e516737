package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.BaseModel;

import java.util.List;

/**
 * One page of topics (tags) for the search page.
 */
public class GetTagListForSearchPageResponse extends BaseResponse {
    private List<BaseModel> data;

    public List<BaseModel> getData() {
        return data;
    }

    public void setData(List<BaseModel> data) {
        this.data = data;
    }
}
