/*
 * Response with a list of Channel items in data and an Integer total alongside it.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Channel;

import java.util.List;

public class GetChannelResponse extends BaseResponse {

    private List<Channel> data;
    /**
     * Nothing here ties total to data.size(); each field is set independently.
     */
    private Integer total;

    public List<Channel> getData() {
        return data;
    }

    public Integer getTotal() {
        return total;
    }

    public void setData(List<Channel> data) {
        this.data = data;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
