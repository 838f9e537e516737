/*
 * Holds the fields sent to delete a group, identified by its krpano_id and id.
 */
package com.gardarel.vr.protocol.business;

public class DelGroupRequest extends BaseRequest {
    private String krpano_id;
    private String id;

    public String getKrpano_id() {
        return krpano_id;
    }

    public void setKrpano_id(String krpano_id) {
        this.krpano_id = krpano_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
