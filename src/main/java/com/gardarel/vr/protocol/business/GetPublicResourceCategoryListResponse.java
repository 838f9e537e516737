package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.BaseModel;

import java.util.List;

/**
 * Categories of the public resource library.
 */
public class GetPublicResourceCategoryListResponse extends BaseResponse {
    private List<BaseModel> data;

    public List<BaseModel> getData() {
        return data;
    }

    public void setData(List<BaseModel> data) {
        this.data = data;
    }
}
