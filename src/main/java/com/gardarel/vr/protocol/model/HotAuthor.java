/*
 * Holds one author entry with profile strings, two boxed number fields and a list of Project
 * items, each behind a plain getter and setter. pv and focus are Long and Integer rather than
 * primitives, so they can be null, and unboxing them without a check throws NullPointerException.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class HotAuthor {

    private String desc;
    private String id;
    private String nickname;
    private String headimgurl;
    private Long pv;
    private String vkey;
    private Integer focus;
    private List<Project> projects;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public Long getPv() {
        return pv;
    }

    public void setPv(Long pv) {
        this.pv = pv;
    }

    public String getVkey() {
        return vkey;
    }

    public void setVkey(String vkey) {
        this.vkey = vkey;
    }

    public Integer getFocus() {
        return focus;
    }

    public void setFocus(Integer focus) {
        this.focus = focus;
    }

    /**
     * Returns the held list itself, not a copy; it is null until setProjects is called.
     */
    public List<Project> getProjects() {
        return projects;
    }

    public void setProjects(List<Project> projects) {
        this.projects = projects;
    }
}
