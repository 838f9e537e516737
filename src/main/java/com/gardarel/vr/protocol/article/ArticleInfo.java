/*
 * Holds one article as the server returns it. It adds tags and two int status flags to the fields
 * inherited from BaseModel. Its overrides only read and write those inherited fields, so BaseModel
 * must keep them visible to this subclass. The admin status fields are Strings here, while
 * DoAddArticleRequest sends the same names as ints.
 */
package com.gardarel.vr.protocol.article;

import com.gardarel.vr.protocol.model.BaseModel;

public class ArticleInfo extends BaseModel {
    /**
     * Tags are kept as one string, so any splitting into separate tags is left to the caller.
     */
    private String tags;
    /**
     * An unset int flag defaults to 0, so an absent value cannot be told apart from an explicit 0.
     */
    private int top_status;
    private int recommend_status;

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getTop_status() {
        return top_status;
    }

    public void setTop_status(int top_status) {
        this.top_status = top_status;
    }

    public int getRecommend_status() {
        return recommend_status;
    }

    public void setRecommend_status(int recommend_status) {
        this.recommend_status = recommend_status;
    }

    /**
     * Each override from here on returns or assigns the inherited field directly, with no
     * conversion or null handling.
     */
    @Override
    public String getAdmin_recommend_status() {
        // This is a String here, so the caller must parse it before comparing it with the int
        // values of DoAddArticleRequest.
        return admin_recommend_status;
    }

    @Override
    public void setAdmin_recommend_status(String admin_recommend_status) {
        this.admin_recommend_status = admin_recommend_status;
    }

    @Override
    public String getAdmin_tag_top_status() {
        return admin_tag_top_status;
    }

    @Override
    public void setAdmin_tag_top_status(String admin_tag_top_status) {
        this.admin_tag_top_status = admin_tag_top_status;
    }

    @Override
    public String getAdmin_top_status() {
        return admin_top_status;
    }

    @Override
    public void setAdmin_top_status(String admin_top_status) {
        this.admin_top_status = admin_top_status;
    }

    @Override
    public String getAnchor_id() {
        return anchor_id;
    }

    @Override
    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    @Override
    public String getContent() {
        // The content is returned as stored, for example body markup built from EContent.getHtml.
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getCover_id() {
        return cover_id;
    }

    @Override
    public void setCover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    @Override
    public String getCover_url() {
        return cover_url;
    }

    @Override
    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    @Override
    public String getCreate_time() {
        return create_time;
    }

    @Override
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * The discuss count is an int and, unlike the string-typed status fields, needs no parsing.
     */
    @Override
    public int getDiscuss_count() {
        return discuss_count;
    }

    @Override
    public void setDiscuss_count(int discuss_count) {
        this.discuss_count = discuss_count;
    }

    @Override
    public int getDiscuss_status() {
        return discuss_status;
    }

    @Override
    public void setDiscuss_status(int discuss_status) {
        this.discuss_status = discuss_status;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int getOpen_status() {
        return open_status;
    }

    @Override
    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }

    /**
     * The general status is a String, while open_status and discuss_status are ints.
     */
    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Both timestamps stay as strings, so any date parsing is left to the caller.
     */
    @Override
    public String getUpdate_time() {
        return update_time;
    }

    @Override
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
