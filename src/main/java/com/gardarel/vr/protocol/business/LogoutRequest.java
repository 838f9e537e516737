/*
 * Request with no fields of its own; it carries only what BaseRequest defines.
 */
package com.gardarel.vr.protocol.business;

public class LogoutRequest extends BaseRequest {
//    没有参数
}
