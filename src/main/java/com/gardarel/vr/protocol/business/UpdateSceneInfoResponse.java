/*
 * Response with no fields of its own beyond BaseResponse.
 */
package com.gardarel.vr.protocol.business;

public class UpdateSceneInfoResponse extends BaseResponse {
//    data 返回空
}
