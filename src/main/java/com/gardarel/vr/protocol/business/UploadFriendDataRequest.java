/*
 * Holds the mobiles as one unchecked String, the same single field that MatchContactsRequest
 * carries.
 */
package com.gardarel.vr.protocol.business;

public class UploadFriendDataRequest extends BaseRequest {
    private String mobiles;

    public String getMobiles() {
        return mobiles;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }
}
