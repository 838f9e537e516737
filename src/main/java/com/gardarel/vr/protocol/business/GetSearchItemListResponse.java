/*
 * Returns the search items as a List of MainSearchItem in data, which stays null until setData is
 * called.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.MainSearchItem;

import java.util.List;

public class GetSearchItemListResponse extends BaseResponse {
    private List<MainSearchItem> data;

    public List<MainSearchItem> getData() {
        return data;
    }

    public void setData(List<MainSearchItem> data) {
        this.data = data;
    }
}
