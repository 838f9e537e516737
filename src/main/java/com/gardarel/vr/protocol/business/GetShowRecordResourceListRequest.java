/*
 * Carries a show_id and a from value for the show record resource list request. FROM_TEMPLATE and
 * FROM_VIDEO give the values meant for setFrom.
 */
package com.gardarel.vr.protocol.business;

/** 获取字体贴图背景音乐资源 */
public class GetShowRecordResourceListRequest extends BaseRequest{

    private String show_id;
    private Integer from;

    /**
     * These 0 and 1 values match the FROM_ pair in GetStsTokenRequest but are declared separately,
     * so changing one pair does not change the other.
     */
    public static final int FROM_TEMPLATE = 0;
    public static final int FROM_VIDEO =1;

    public Integer getFrom() {
        return from;
    }

    public String getShow_id() {
        return show_id;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }
}
