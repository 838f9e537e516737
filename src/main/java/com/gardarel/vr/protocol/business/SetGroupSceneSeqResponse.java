/*
 * Response adding no fields to BaseResponse.
 */
package com.gardarel.vr.protocol.business;

public class SetGroupSceneSeqResponse extends BaseResponse {
//    无data
}
