/*
 * Request for the search item list; it declares no fields of its own beyond BaseRequest.
 */
package com.gardarel.vr.protocol.business;

public class GetSearchItemListRequest extends BaseRequest {
    public GetSearchItemListRequest() {
    }
}
