/*
 * Response for a withdrawal; it adds no fields to BaseResponse.
 */
package com.gardarel.vr.protocol.business;

public class DoWithdrawResponse extends BaseResponse {
}
