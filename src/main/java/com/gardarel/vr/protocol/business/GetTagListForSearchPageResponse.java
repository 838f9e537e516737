package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Topic;

import java.util.List;

/**
 * One page of topics (tags) for the search page.
 */
public class GetTagListForSearchPageResponse extends BaseResponse {
    private List<Topic> data;

    public List<Topic> getData() {
        return data;
    }

    public void setData(List<Topic> data) {
        this.data = data;
    }
}
