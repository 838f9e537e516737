/*
 * Finance response that pairs one FinanceItem in data with a list of KeyValue entries in item,
 * each read and written directly.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.FinanceItem;
import com.gardarel.vr.protocol.model.KeyValue;

import java.util.List;

public class GetFinanceInfoResponse extends BaseResponse {

    private FinanceItem data;
    /**
     * item stays null if it is never set.
     */
    private List<KeyValue> item;

    public FinanceItem getData() {
        return data;
    }

    public List<KeyValue> getItem() {
        return item;
    }

    public void setData(FinanceItem data) {
        this.data = data;
    }

    public void setItem(List<KeyValue> item) {
        this.item = item;
    }
}
