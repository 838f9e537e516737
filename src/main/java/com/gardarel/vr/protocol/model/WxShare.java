/*
 * Holds sharing text and links (description, title, click URL and thumbnail) behind accessors,
 * plus two public fields.
 */
package com.gardarel.vr.protocol.model;

public class WxShare {

    private String click_url;
    private String desc;
    private String thumburl;
    private String title;
    /**
     * url and thumbUrl are public and have no accessors, and thumbUrl is a separate field from the
     * private thumburl, differing only in letter case, so setThumburl never changes it.
     */
    public String url;
    public String thumbUrl;

    public String getClick_url() {
        return click_url;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumburl() {
        return thumburl;
    }

    public String getTitle() {
        return title;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
