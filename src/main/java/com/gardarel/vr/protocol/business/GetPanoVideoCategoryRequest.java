package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/VRIndex/getPanoVideoCategory.
 */
public class GetPanoVideoCategoryRequest extends BaseRequest {
    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
