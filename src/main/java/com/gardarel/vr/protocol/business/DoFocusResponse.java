package com.gardarel.vr.protocol.business;

/**
 * Follow/unfollow reply; only status and info are read.
 */
public class DoFocusResponse extends BaseResponse {
}
