/*
 * Response type that adds no fields to BaseResponse.
 */
package com.gardarel.vr.protocol.business;

public class EditGroudResponse extends BaseResponse {
}
