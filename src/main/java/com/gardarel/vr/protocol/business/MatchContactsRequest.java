/*
 * Single-field request holding mobiles as one String; it applies no format or null checks.
 */
package com.gardarel.vr.protocol.business;

public class MatchContactsRequest extends BaseRequest {
    private String mobiles;

    public String getMobiles() {
        return mobiles;
    }

    public void setMobiles(String mobiles) {
        this.mobiles = mobiles;
    }
}
