package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/VRIndex/getPraiseMessage.
 */
public class GetPraiseMessageRequest extends BaseRequest {
    private String msg_id;
    private Integer pageIndex;
    private Integer pageSize;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
