/*
 * Holds one tag record: its content text, a count, creation and update time strings, an object
 * type, a type, a sequence number and an id.
 */
package com.gardarel.vr.protocol.model;

public class Tag {

    private String content;
    private Integer count;
    /**
     * Both time fields are kept as strings exactly as given, and nothing here parses or checks
     * their format.
     */
    private String create_time;
    private Integer obj_type;
    /**
     * Unlike the other fields, id is public and has no getter or setter, so callers read and write
     * it directly.
     */
    public String id;
    private Integer type;
    private String update_time;
    private Integer sequence;

    public String getContent() {
        return content;
    }

    public Integer getCount() {
        return count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Integer getObj_type() {
        return obj_type;
    }

    public Integer getSequence() {
        return sequence;
    }

    public Integer getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setObj_type(Integer obj_type) {
        this.obj_type = obj_type;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

}
