/*
 * Holds the fields sent to add a titled group under one krpano_id.
 */
package com.gardarel.vr.protocol.business;

public class AddGroupRequest extends BaseRequest {
    private String krpano_id;
    private String title;

    /**
     * The same krpano_id key also appears in the scene, hotspot and delete-group requests.
     */
    public String getKrpano_id() {
        return krpano_id;
    }

    public void setKrpano_id(String krpano_id) {
        this.krpano_id = krpano_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
