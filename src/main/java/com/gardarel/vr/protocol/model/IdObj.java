package com.gardarel.vr.protocol.model;

/**
 * {"id": …}, the argument the panorama page's loadScene takes.
 */
public class IdObj {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
