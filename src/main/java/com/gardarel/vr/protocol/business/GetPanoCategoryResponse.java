package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Category;

import java.util.List;

/**
 * Pano image categories (folders).
 */
public class GetPanoCategoryResponse extends BaseResponse {
    private List<Category> data;

    public List<Category> getData() {
        return data;
    }

    public void setData(List<Category> data) {
        this.data = data;
    }
}
