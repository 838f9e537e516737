/*
 * Request keyed by pid and type, added to BaseRequest with plain accessors.
 */
package com.gardarel.vr.protocol.business;

public class GetPanoCategoryRequest extends BaseRequest {
    /**
     * Declared value for type; setType still accepts any Integer.
     */
    public static final int TYPE_QUAN_JING_PIC = 0;

    private String pid;
    private Integer type;

    public String getPid() {
        return pid;
    }

    public Integer getType() {
        return type;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
