package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/Index/doSaveResourceCategory.
 */
public class DoMoveResourceCategoryRequest extends BaseRequest {
    private String id;
    private String parent_id;
    private Integer type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
