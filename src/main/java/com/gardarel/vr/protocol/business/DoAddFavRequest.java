/*
 * Holds the fields sent to add a favourite. It takes an id and a type code, and the two constants
 * are the known codes.
 */
package com.gardarel.vr.protocol.business;

public class DoAddFavRequest extends BaseRequest {
    private String id; // 作品id
    /**
     * Boxed, so it is null until set; pass one of the constants below.
     */
    private Integer obj_type; //收藏的类型
    public static final int OBJ_TYPE_TEMPLATE = 20001; // 模板
    public static final int OBJ_TYPE_MATERIAL = 10004; //  素材

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getObj_type() {
        return obj_type;
    }

    public void setObj_type(Integer obj_type) {
        this.obj_type = obj_type;
    }
}
