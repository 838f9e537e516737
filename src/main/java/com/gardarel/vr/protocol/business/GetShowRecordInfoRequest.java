/*
 * Carries an id and a bCopy value for a show record info request; both are nullable Strings.
 */
package com.gardarel.vr.protocol.business;

/** 获取秀场录制信息请求 */
public class GetShowRecordInfoRequest extends BaseRequest{
    private String id;
    /**
     * bCopy is a String rather than a boolean, so it holds whatever text the caller sets; its
     * accessors are getbCopy and setbCopy.
     */
    private String bCopy;

    public String getId() {
        return id;
    }

    public String getbCopy() {
        return bCopy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setbCopy(String bCopy) {
        this.bCopy = bCopy;
    }
}
