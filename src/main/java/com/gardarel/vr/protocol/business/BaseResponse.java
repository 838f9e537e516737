package com.gardarel.vr.protocol.business;

/**
 * @desc: 业务的接口输出基类
 */
public class BaseResponse {
    /**
     * 1 means success; -1 means the session is not logged in (ApiRequest then opens the login
     * screen). Boxed, so a reply without a status reads as null.
     */
    private Integer status;
    /**
     * Message text from the server, shown to the user as is.
     */
    private String info;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
