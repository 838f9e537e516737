package com.gardarel.vr.protocol.business;

/**
 * Reply to renaming a video category; only status and info are read.
 */
public class UpdatePanoVideoCategoryResponse extends BaseResponse {
}
