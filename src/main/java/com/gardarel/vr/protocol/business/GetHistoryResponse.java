package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.History;

import java.util.List;

/**
 * One page of the viewing history.
 */
public class GetHistoryResponse extends BaseResponse {
    private List<History> data;

    public List<History> getData() {
        return data;
    }

    public void setData(List<History> data) {
        this.data = data;
    }
}
