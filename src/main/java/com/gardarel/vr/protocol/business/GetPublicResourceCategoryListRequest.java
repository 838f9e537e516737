package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/Base/getPublicResourceCategoryList.
 */
public class GetPublicResourceCategoryListRequest extends BaseRequest {
    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
