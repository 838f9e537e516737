package com.gardarel.vr.protocol.business;

/**
 * 保存主播信息Response
 */
public class DoSaveAnchorResponse extends BaseResponse {
}
