package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/Index/doSaveResourceCategory and /Gardarel/Index/doSaveResource.
 */
public class DoSaveResourceRequest extends BaseRequest {
    private String id;
    private String name;
    private Integer type;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
