/*
 * Holds one favourite entry: ids for the favourite, the member and the favourited object, a member
 * type, a creation time, a vkey, and the embedded Anchor and Show objects, each a nullable value
 * set only through its setter.
 */
package com.gardarel.vr.protocol.model;

public class FavShow {


    /**
     * 创建时间
     */
    private String create_time;
    private Integer fav_id;


    private Integer member_id;
    private Integer member_type;

    /**
     * A Long while the other ids are Integers, so it can take values beyond int range; don't
     * narrow it.
     */
    private Long obj_id;

    /**
     * Stored as the very reference passed in, so changes made through a getter's result show here
     * too.
     */
    private Anchor anchorInfo;

    private Show showInfo;

    private String vkey;

    public Anchor getAnchorInfo() {
        return anchorInfo;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Integer getFav_id() {
        return fav_id;
    }

    public Integer getMember_id() {
        return member_id;
    }

    public Integer getMember_type() {
        return member_type;
    }

    public Long getObj_id() {
        return obj_id;
    }

    public Show getShowInfo() {
        return showInfo;
    }

    public String getVkey() {
        return vkey;
    }

    public void setAnchorInfo(Anchor anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFav_id(Integer fav_id) {
        this.fav_id = fav_id;
    }

    public void setMember_id(Integer member_id) {
        this.member_id = member_id;
    }

    public void setMember_type(Integer member_type) {
        this.member_type = member_type;
    }

    public void setObj_id(Long obj_id) {
        this.obj_id = obj_id;
    }

    public void setShowInfo(Show showInfo) {
        this.showInfo = showInfo;
    }

    public void setVkey(String vkey) {
        this.vkey = vkey;
    }
}
