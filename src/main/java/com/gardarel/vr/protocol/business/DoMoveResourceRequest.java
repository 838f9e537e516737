package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/Index/doMoveResource.
 */
public class DoMoveResourceRequest extends BaseRequest {
    private String cid;
    private String id;
    private Integer type;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
