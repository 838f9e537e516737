/*
 * Names a category by id, a move method and a target toId.
 */
package com.gardarel.vr.protocol.business;

public class MovePanoCategoryRequest  extends BaseRequest {
    private String id;
    /**
     * A primitive int, so an unset method reads as 0 rather than null, unlike the two String ids.
     */
    private int method;
    private String toId;

    public String getId() {
        return id;
    }

    public int getMethod() {
        return method;
    }

    public String getToId() {
        return toId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }
}
