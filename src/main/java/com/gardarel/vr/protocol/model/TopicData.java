/*
 * Extends BaseModel with an anchor count, a favorite value and a project id and name. It also
 * overrides the inherited anchor, content and cover URL accessors so that they read and write
 * those BaseModel fields directly.
 */
package com.gardarel.vr.protocol.model;

public class TopicData extends BaseModel{

    private Integer anchor_count;
    /**
     * This boxed Integer holds the favorite value and stays null until setFavorite is called.
     */
    private Integer favorite;
    /**
     * It is a Long rather than an Integer, so an id beyond the int range fits, and it is null
     * until set.
     */
    private Long project_id;
    private String project_name;

    /**
     * Reads the inherited anchorInfo field directly instead of calling the superclass getter.
     */
    @Override
    public Anchor getAnchorInfo() {
        return anchorInfo;
    }

    public Integer getAnchor_count() {
        return anchor_count;
    }

    @Override
    public String getContent() {
        return content;
    }

    public Integer getFavorite() {
        return favorite;
    }

    @Override
    public String getCover_url() {
        return cover_url;
    }

    public Long getProject_id() {
        return project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    @Override
    public void setAnchorInfo(Anchor anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public void setAnchor_count(Integer anchor_count) {
        this.anchor_count = anchor_count;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    public void setFavorite(Integer favorite) {
        this.favorite = favorite;
    }

    @Override
    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

}
