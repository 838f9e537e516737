/*
 * Request for report types; it declares no fields of its own beyond BaseRequest.
 */
package com.gardarel.vr.protocol.business;

/**
 * 获取举报类型
 */
public class GetReportTypesRequest extends BaseRequest {
    public GetReportTypesRequest() {
    }
}
