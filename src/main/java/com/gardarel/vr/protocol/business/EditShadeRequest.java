package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/VRIndex/saveProjectData.
 */
public class EditShadeRequest extends BaseRequest {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
