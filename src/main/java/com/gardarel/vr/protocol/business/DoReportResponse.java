package com.gardarel.vr.protocol.business;

/**
 * 举报Response
 */
public class DoReportResponse extends BaseResponse {
}
