/*
 * Carries a parent_id and a resource type for a resource category list request.
 */
package com.gardarel.vr.protocol.business;

public class GetResourceCategoryListRequest extends BaseRequest {
    private String parent_id;//父类id值
    /**
     * type is a primitive int, so a request whose type was never set holds 0 instead of null,
     * unlike the boxed fields in sibling requests.
     */
    private int type;//资源类型

    public String getParent_id() {
        return parent_id;
    }

    public int getType() {
        return type;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
