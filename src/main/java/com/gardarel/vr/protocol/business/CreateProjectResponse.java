package com.gardarel.vr.protocol.business;

/**
 * Reply to a create call (project, live, article): the new item's id.
 */
public class CreateProjectResponse extends BaseResponse {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
