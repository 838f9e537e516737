package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/VRIndex/addPanoVideoCategory.
 */
public class AddPanoVideoCategoryRequest extends BaseRequest {
    private String name;
    private String pid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
