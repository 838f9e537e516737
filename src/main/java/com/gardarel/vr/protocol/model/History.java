/*
 * Adds a visit_time string to BaseModel and overrides several of its accessors so they read and
 * write the inherited fields directly. krpano_id is handled through accessors added here, and
 * praise_count gets only a setter in this class, taking an Integer that may be null.
 */
package com.gardarel.vr.protocol.model;

public class History extends BaseModel {

    private String visit_time;

    public String getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getKrpano_id() {
        return krpano_id;
    }

    public void setKrpano_id(String krpano_id) {
        this.krpano_id = krpano_id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getThumburl() {
        return thumburl;
    }

    @Override
    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public void setPraise_count(Integer praise_count) {
        this.praise_count = praise_count;
    }
}
