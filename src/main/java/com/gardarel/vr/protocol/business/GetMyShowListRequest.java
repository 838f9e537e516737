/*
 * Request carrying nothing beyond the fields of BaseRequest.
 */
package com.gardarel.vr.protocol.business;

public class GetMyShowListRequest extends BaseRequest {
}
