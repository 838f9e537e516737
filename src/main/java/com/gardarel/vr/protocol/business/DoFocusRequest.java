/*
 * Holds an id, an op, a target_type, a pool_id and a location_obj_type, and defines class
 * constants for op and target_type. The setters store values without checks, so the caller must
 * choose the matching constant for each field.
 */
package com.gardarel.vr.protocol.business;

public class DoFocusRequest extends BaseRequest {
    /**
     * The OP_ constants correspond to op by name, and the TARGET_TYPE_ constants to target_type.
     * location_obj_type has no constants in this class.
     */
    public static final int OP_FOCUS = 1;
    public static final int OP_UN_FOCUS = 2;
    public static final int TARGET_TYPE_AREA = 3;
    public static final int TARGET_TYPE_USER = 2;
    private String id;
    private Integer location_obj_type;
    private Integer op;
    /**
     * pool_id is an Integer here but a String in DoAddLiveRequest.
     */
    private Integer pool_id;
    private Integer target_type;

    public String getId() {
        return this.id;
    }

    public Integer getLocation_obj_type() {
        return this.location_obj_type;
    }

    public Integer getOp() {
        return this.op;
    }

    public Integer getPool_id() {
        return this.pool_id;
    }

    public Integer getTarget_type() {
        return this.target_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation_obj_type(Integer location_obj_type) {
        this.location_obj_type = location_obj_type;
    }

    public void setOp(Integer op) {
        this.op = op;
    }

    public void setPool_id(Integer pool_id) {
        this.pool_id = pool_id;
    }

    public void setTarget_type(Integer target_type) {
        this.target_type = target_type;
    }
}
