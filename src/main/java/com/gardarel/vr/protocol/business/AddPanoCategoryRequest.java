package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/VRIndex/addPanoCategory.
 */
public class AddPanoCategoryRequest extends BaseRequest {
    private String name;
    private String pid;
    private Integer type;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
