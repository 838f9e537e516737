/*
 * Holds obj_id, obj_type, op, type and a free-text desc, plus two constants for op. Every field is
 * nullable, and every setter stores its argument without checks.
 */
package com.gardarel.vr.protocol.business;

public class DoReportRequest extends BaseRequest {
    /**
     * By name, OP_REPORT and OP_CANCEL_REPORT are values for op. setOp accepts any Integer and
     * enforces neither constant.
     */
    public static final int OP_CANCEL_REPORT = 2;
    public static final int OP_REPORT = 1;
    private String desc;
    private String obj_id;
    private Integer obj_type;
    private Integer op;
    /**
     * type and obj_type are separate Integer fields. Setting one never changes the other.
     */
    private Integer type;

    public String getDesc() {
        return this.desc;
    }

    public String getObj_id() {
        return this.obj_id;
    }

    public Integer getObj_type() {
        return this.obj_type;
    }

    public Integer getOp() {
        return this.op;
    }

    public Integer getType() {
        return this.type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public void setObj_type(Integer obj_type) {
        this.obj_type = obj_type;
    }

    public void setOp(Integer op) {
        this.op = op;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
