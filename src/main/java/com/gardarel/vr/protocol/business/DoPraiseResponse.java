package com.gardarel.vr.protocol.business;

/**
 * 点赞
 */
public class DoPraiseResponse extends BaseResponse {
}
