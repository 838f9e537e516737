package com.gardarel.vr.protocol.business;

/**
 * Temporary storage credentials and target for a pano video upload; same shape as
 * GetUploadPanoMediaDataResponse.
 */
public class DoUploadPanoVideoResponse extends GetUploadPanoMediaDataResponse {
}
