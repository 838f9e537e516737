/*
 * Holds thumburl and name strings with plain accessors; name is declared after its accessors,
 * which has no effect in Java.
 */
package com.gardarel.vr.protocol.model;

public class Media {
    private String thumburl;

    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

}
