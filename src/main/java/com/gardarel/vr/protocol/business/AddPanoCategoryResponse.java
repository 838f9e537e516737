package com.gardarel.vr.protocol.business;

/**
 * Reply to adding a category; only status and info are read.
 */
public class AddPanoCategoryResponse extends BaseResponse {
}
