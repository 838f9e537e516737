package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.ReportType;

import java.util.List;

/**
 * Report reasons to choose from.
 */
public class GetReportTypesResponse extends BaseResponse {
    private List<ReportType> data;

    public List<ReportType> getData() {
        return data;
    }

    public void setData(List<ReportType> data) {
        this.data = data;
    }
}
