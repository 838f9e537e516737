package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/VRIndex/updatePanoVideoCategory.
 */
public class UpdatePanoVideoCategoryRequest extends BaseRequest {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
