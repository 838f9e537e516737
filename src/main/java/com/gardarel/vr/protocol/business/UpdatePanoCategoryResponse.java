package com.gardarel.vr.protocol.business;

/**
 * Reply to renaming a category; only status and info are read.
 */
public class UpdatePanoCategoryResponse extends BaseResponse {
}
