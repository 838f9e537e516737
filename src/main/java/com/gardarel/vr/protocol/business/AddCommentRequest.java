/*
 * Holds the fields sent to add a comment on an object, identified by its type code and id.
 */
package com.gardarel.vr.protocol.business;

public class AddCommentRequest extends BaseRequest {
    /**
     * obj_type is a boxed Integer and can be left null, while pid is a primitive and defaults to 0
     * when not set.
     */
    private Integer obj_type;
    private String obj_id;
    private String content;
    private int pid;

    public Integer getObj_type() {
        return obj_type;
    }

    public void setObj_type(Integer obj_type) {
        this.obj_type = obj_type;
    }

    public String getObj_id() {
        return obj_id;
    }

    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
