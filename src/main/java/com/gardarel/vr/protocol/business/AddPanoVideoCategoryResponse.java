package com.gardarel.vr.protocol.business;

/**
 * Reply to adding a video category; only status and info are read.
 */
public class AddPanoVideoCategoryResponse extends BaseResponse {
}
