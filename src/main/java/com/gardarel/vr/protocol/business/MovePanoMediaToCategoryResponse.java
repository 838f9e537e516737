/*
 * Response adding no fields to BaseResponse; only its inherited state is available.
 */
package com.gardarel.vr.protocol.business;

public class MovePanoMediaToCategoryResponse extends BaseResponse {
//    无data
}
