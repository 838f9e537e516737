/*
 * Parameters for the upload callback: anchor and show ids, a device id, a name, an object path,
 * two product values and a from marker. Every field is nullable and no setter validates its
 * argument. Nothing in this class compares from with FROM_TEMPLATE or FROM_VIDEO, so any Integer
 * is accepted.
 */
package com.gardarel.vr.protocol.business;

/**
 * Description : 申请上传视频后上传前的接口请求 </br>
 */
public class StsCallbackRequest extends BaseRequest {

    /**
     * FROM_TEMPLATE is 0 and FROM_VIDEO is 1. Both are plain ints while from is a boxed Integer,
     * so setFrom(FROM_VIDEO) autoboxes the value.
     */
    public static final int FROM_TEMPLATE = 0;
    public static final int FROM_VIDEO = 1;

    private Integer anchor_id;
    private String device_id;
    private Integer from;
    private String name;
    /**	视频封面绝对路径	是	*/
    private String object;
    private Integer product1;
    private Integer product2;
    private Integer show_id;

    public Integer getAnchor_id() {
        return anchor_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public Integer getFrom() {
        return from;
    }

    public String getName() {
        return name;
    }

    public String getObject() {
        return object;
    }

    public Integer getProduct1() {
        return product1;
    }

    public Integer getProduct2() {
        return product2;
    }

    public Integer getShow_id() {
        return show_id;
    }

    public void setAnchor_id(Integer anchor_id) {
        this.anchor_id = anchor_id;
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

    public void setObject(String object) {
        this.object = object;
    }

    public void setProduct1(Integer product1) {
        this.product1 = product1;
    }

    public void setProduct2(Integer product2) {
        this.product2 = product2;
    }

    public void setShow_id(Integer show_id) {
        this.show_id = show_id;
    }
}
