package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.FinanceItem;

import java.util.List;

/**
 * Finance records of one period.
 */
public class GetFinanceListResponse extends BaseResponse {
    private List<FinanceItem> data;

    public List<FinanceItem> getData() {
        return data;
    }

    public void setData(List<FinanceItem> data) {
        this.data = data;
    }
}
