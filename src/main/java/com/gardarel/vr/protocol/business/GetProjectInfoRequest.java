/*
 * Identifies one project by id, with a second identifier xid held alongside it. Either may be
 * null, and nothing here requires one or both.
 */
package com.gardarel.vr.protocol.business;

public class GetProjectInfoRequest extends BaseRequest {
    private String id;//项目主键Id
    private String xid;

    public String getId() {
        return id;
    }

    public String getXid() {
        return xid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }
}
