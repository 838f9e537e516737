package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.SearchResult;

import java.util.List;

/**
 * Search results, one group per object type.
 */
public class SearchResponse extends BaseResponse {
    private List<SearchResult> data;

    public List<SearchResult> getData() {
        return data;
    }

    public void setData(List<SearchResult> data) {
        this.data = data;
    }
}
