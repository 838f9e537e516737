package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Message;

import java.util.List;

/**
 * One page of like reminders.
 */
public class GetPraiseMessageResponse extends BaseResponse {
    private List<Message> data;
    private Integer total;

    public List<Message> getData() {
        return data;
    }

    public void setData(List<Message> data) {
        this.data = data;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
