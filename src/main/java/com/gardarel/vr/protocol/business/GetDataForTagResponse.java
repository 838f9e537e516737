package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.TopicData;

/**
 * Header data of one topic (tag).
 */
public class GetDataForTagResponse extends BaseResponse {
    private TopicData data;

    public TopicData getData() {
        return data;
    }

    public void setData(TopicData data) {
        this.data = data;
    }
}
