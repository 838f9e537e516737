/*
 * Carries data passed back from a page callback. Seven private fields have getters and setters,
 * while sceneId and the four time and byte-count fields are public and read directly;
 * H5VideoCallBackData repeats those four as private accessor-backed fields.
 */
package com.gardarel.vr.protocol.model;

public class H5CallBackData {
    private String ath;
    private String atv;
    private String text;
    private int dbsize;
    private String dbstatus;
    private String dburl;
    private String scenelist;

    /**
     * Public fields have no accessors, so callers read them by name; the byte counts are long so
     * sizes past the int range fit.
     */
    public String sceneId;
    public float time;
    public long totalbytes;
    public long loadedbytes;
    public float totaltime;

    public String getAth() {
        return ath;
    }

    public void setAth(String ath) {
        this.ath = ath;
    }

    public String getAtv() {
        return atv;
    }

    public void setAtv(String atv) {
        this.atv = atv;
    }

    public int getDbsize() {
        return dbsize;
    }

    public void setDbsize(int dbsize) {
        this.dbsize = dbsize;
    }

    public String getDbstatus() {
        return dbstatus;
    }

    public void setDbstatus(String dbstatus) {
        this.dbstatus = dbstatus;
    }

    public String getDburl() {
        return dburl;
    }

    public void setDburl(String dburl) {
        this.dburl = dburl;
    }

    public String getScenelist() {
        return scenelist;
    }

    public void setScenelist(String scenelist) {
        this.scenelist = scenelist;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
