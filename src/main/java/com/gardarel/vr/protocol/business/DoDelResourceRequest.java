package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/Index/doDelResourceCategory and /Gardarel/Index/doDelResource.
 */
public class DoDelResourceRequest extends BaseRequest {
    private String id;
    private Integer type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
