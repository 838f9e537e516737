/*
 * Holds a description and a thumbnail URL, each read and written through plain accessors that
 * store values unchanged.
 */
package com.gardarel.vr.protocol.model;

public class WbShare {

    private String desc;
    private String thumburl;

    public String getDesc() {
        return desc;
    }

    public String getThumburl() {
        return thumburl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

}
