/*
 * Holds an obj_id, an obj_type and a gardarel_token, each read and written through plain accessors
 * that perform no checks.
 */
package com.gardarel.vr.protocol.business;

public class DoQuickSetSessionRequest extends BaseRequest {
    private String obj_id;
    private Integer obj_type;
    /**
     * This field has the same name as the one in DoQuickDestorySessionRequest, but the two classes
     * share no state. Each request object needs its own token set.
     */
    private String gardarel_token;

    public String getObj_id() {
        return this.obj_id;
    }

    public Integer getObj_type() {
        return this.obj_type;
    }

    public String getGardarel_token() {
        return this.gardarel_token;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public void setObj_type(Integer obj_type) {
        this.obj_type = obj_type;
    }

    public void setGardarel_token(String gardarel_token) {
        this.gardarel_token = gardarel_token;
    }
}
