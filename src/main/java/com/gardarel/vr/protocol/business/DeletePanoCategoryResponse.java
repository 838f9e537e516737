/*
 * Response to deleting a pano category; it carries nothing extra.
 */
package com.gardarel.vr.protocol.business;

public class DeletePanoCategoryResponse extends BaseResponse {
}
