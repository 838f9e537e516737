/*
 * Identifies a target by obj_id and obj_type and carries an op code. All three are nullable and
 * stored without checks.
 */
package com.gardarel.vr.protocol.business;

public class DoPraiseRequest extends BaseRequest {
    private String obj_id;
    private Integer obj_type;
    /**
     * Unlike DoFocusRequest and DoReportRequest, this class defines no constants for op.
     */
    private Integer op;

    public String getObj_id() {
        return this.obj_id;
    }

    public Integer getObj_type() {
        return this.obj_type;
    }

    public Integer getOp() {
        return this.op;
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
}
