package com.gardarel.vr.protocol.business;

/**
 * 我关注的 取关资源Response
 */
public class DoDelFavResponse extends BaseResponse {
}
