/*
 * Response with no fields of its own beyond BaseResponse.
 */
package com.gardarel.vr.protocol.business;

public class UpdatePanoMediaInfoResponse  extends BaseResponse {
//    无data
}
