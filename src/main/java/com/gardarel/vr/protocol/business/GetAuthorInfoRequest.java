/*
 * Request naming one anchor by its anchor_id string, added to BaseRequest.
 */
package com.gardarel.vr.protocol.business;

public class GetAuthorInfoRequest extends BaseRequest {
    private String anchor_id;

    public String getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }
}
