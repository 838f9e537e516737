/*
 * Holds an id and an obj_type, and offers two named constants as possible obj_type values.
 */
package com.gardarel.vr.protocol.business;

public class DoDelFavRequest extends BaseRequest {

    /**
     * setObj_type accepts any Integer, including null, so obj_type is not limited to these two
     * constants.
     */
    public static final int OBJ_TYPE_MATERIAL = 10004;
    public static final int OBJ_TYPE_TEMPLATE = 20001;

    private String id;
    private Integer obj_type;

    public String getId() {
        return this.id;
    }

    public Integer getObj_type() {
        return this.obj_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObj_type(Integer obj_type) {
        this.obj_type = obj_type;
    }
}
