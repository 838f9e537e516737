/*
 * Carries a single show_id for the show meta list request, which stays null until set.
 */
package com.gardarel.vr.protocol.business;

/**
 * 获取博文数据
 */
public class GetShowMetaListRequest extends BaseRequest{
    private String show_id;

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }
}
