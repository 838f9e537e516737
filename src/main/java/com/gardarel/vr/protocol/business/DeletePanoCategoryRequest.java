package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/VRIndex/deletePanoCategory.
 */
public class DeletePanoCategoryRequest extends BaseRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
