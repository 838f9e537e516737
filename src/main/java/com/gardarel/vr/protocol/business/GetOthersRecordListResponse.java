/*
 * Response carrying a list of ShowRecord items in data, which stays null until setData is called.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.ShowRecord;

import java.util.List;

public class GetOthersRecordListResponse extends BaseResponse {

    private List<ShowRecord> data;

    public List<ShowRecord> getData() {
        return data;
    }

    public void setData(List<ShowRecord> data) {
        this.data = data;
    }

}
