/*
 * Response with no fields of its own beyond those BaseResponse defines.
 */
package com.gardarel.vr.protocol.business;

public class LogoutResponse extends BaseResponse {
//    没有返回的data
}
