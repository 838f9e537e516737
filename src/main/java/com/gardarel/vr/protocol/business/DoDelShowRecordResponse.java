package com.gardarel.vr.protocol.business;

/**
 * 删除展会历史Response
 */
public class DoDelShowRecordResponse extends BaseResponse {
}
