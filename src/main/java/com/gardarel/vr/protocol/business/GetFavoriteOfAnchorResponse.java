package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Topic;

import java.util.List;

/**
 * One page of the user's favourites, each a topic with its projects.
 */
public class GetFavoriteOfAnchorResponse extends BaseResponse {
    private List<Topic> data;
    private Integer total;

    public List<Topic> getData() {
        return data;
    }

    public void setData(List<Topic> data) {
        this.data = data;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
