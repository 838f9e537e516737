/*
 * Response with no fields of its own beyond BaseResponse.
 */
package com.gardarel.vr.protocol.business;

public class UploadFriendDataResponse extends BaseResponse {
//    无返回data
}
