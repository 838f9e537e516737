/*
 * Five boxed Integer switches, one for each msg_ field. Each starts null, so a field left unset
 * stays distinct from one set to 0. No setter limits its value to a particular range, so any
 * Integer is stored as given.
 */
package com.gardarel.vr.protocol.business;

/**
 * Description : 更新推送按钮状态接口请求参数 model </br>
 */
public class SetPushButtonStateRequest extends BaseRequest {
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
