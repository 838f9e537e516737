/*
 * Returns the show records as a List of ShowRecord in data, which stays null until setData is
 * called.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.ShowRecord;

import java.util.List;

/** 获取设备录制列表 */
public class GetShowRecordListResponse extends BaseResponse{

    private List<ShowRecord> data;

    public List<ShowRecord> getData() {
        return data;
    }

    public void setData(List<ShowRecord> data) {
        this.data = data;
    }
}
