package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/Index/doAddResourceCategory.
 */
public class DoAddResourceRequest extends BaseRequest {
    private String name;
    private String parent_id;
    private Integer type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
