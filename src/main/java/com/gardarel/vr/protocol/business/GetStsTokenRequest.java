/*
 * Carries the parameters of an upload token request: from, device_id, name, product1, product2 and
 * show_id. All are nullable and passed through plain getters and setters. The constants give
 * values for a watermark removal status and for from.
 */
package com.gardarel.vr.protocol.business;

/** 获取上传token的请求
 *
 */
public class GetStsTokenRequest extends BaseRequest {
    /**
     * from takes FROM_TEMPLATE or FROM_VIDEO from below. As an Integer it stays null if unset, and
     * nothing here rejects other values.
     */
    private Integer from;
    private String device_id;
    private String name;
    /**
     * product1 and product2 are independent nullable Integers with no range check.
     */
    private Integer product1;
    private Integer product2;
    private String show_id;

    //0:表示不移除 1: 表示移除水印
    public static final int REMOVE_WATER_MARK_STATUS_NO = 0;
    public static final int REMOVE_WATER_MARK_STATUS_YES = 1;

    //0: 从模板创建博文 1: 从视频上传博文
    public static final int FROM_TEMPLATE = 0;
    public static final int FROM_VIDEO =1;

    public String getDevice_id() {
        return device_id;
    }

    public Integer getFrom() {
        return from;
    }

    public String getName() {
        return name;
    }

    public Integer getProduct1() {
        return product1;
    }

    public Integer getProduct2() {
        return product2;
    }

    public String getShow_id() {
        return show_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct1(Integer product1) {
        this.product1 = product1;
    }

    public void setProduct2(Integer product2) {
        this.product2 = product2;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }
}
