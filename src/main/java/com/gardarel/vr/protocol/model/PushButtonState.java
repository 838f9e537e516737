/*
 * Holds five message-related Integer values, msg_at through msg_praise, each with a plain getter
 * and setter.
 */
package com.gardarel.vr.protocol.model;

public class PushButtonState {

    /**
     * These boxed Integer fields stay null until set, so unboxing a getter result into an int, for
     * example to compare it with a literal, throws NullPointerException.
     */
    private Integer msg_at;
    private Integer msg_comment;
    private Integer msg_discuss;
    private Integer msg_focus;
    private Integer msg_praise;

    public Integer getMsg_at() {
        return msg_at;
    }

    public Integer getMsg_comment() {
        return msg_comment;
    }

    public Integer getMsg_discuss() {
        return msg_discuss;
    }

    public Integer getMsg_focus() {
        return msg_focus;
    }

    public Integer getMsg_praise() {
        return msg_praise;
    }

    public void setMsg_at(Integer msg_at) {
        this.msg_at = msg_at;
    }

    public void setMsg_comment(Integer msg_comment) {
        this.msg_comment = msg_comment;
    }

    public void setMsg_discuss(Integer msg_discuss) {
        this.msg_discuss = msg_discuss;
    }

    public void setMsg_focus(Integer msg_focus) {
        this.msg_focus = msg_focus;
    }

    public void setMsg_praise(Integer msg_praise) {
        this.msg_praise = msg_praise;
    }
}
