/*
 * Holds the fields sent to add or save an article, mirroring ArticleInfo. Every flag here is an
 * int, including the three admin statuses that ArticleInfo reads back as Strings. Any int left
 * unset is sent as 0 and any String as null.
 */
package com.gardarel.vr.protocol.business;

public class DoAddArticleRequest extends BaseRequest {

    /**
     * Fields are public and also have accessors, so either way of setting them gives the same
     * value.
     */
    public String id;
    public String content;
    public String tags;
    public String cover_id;
    public String title;
    public String cover_url;
    /**
     * These int flags default to 0, so a request built without setting them sends 0 for each one.
     */
    public int open_status;
    public int discuss_status;
    public int top_status;
    public int recommend_status;
    /**
     * The admin statuses are ints here but Strings in ArticleInfo, so converting between the two
     * means parsing or formatting.
     */
    public int admin_tag_top_status;
    public int admin_top_status;
    public int admin_recommend_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCover_id() {
        return cover_id;
    }

    public void setCover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOpen_status() {
        return open_status;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }

    public int getDiscuss_status() {
        return discuss_status;
    }

    public void setDiscuss_status(int discuss_status) {
        this.discuss_status = discuss_status;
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
     * These admin accessors take and return int, unlike the String overrides in ArticleInfo.
     */
    public int getAdmin_tag_top_status() {
        return admin_tag_top_status;
    }

    public void setAdmin_tag_top_status(int admin_tag_top_status) {
        this.admin_tag_top_status = admin_tag_top_status;
    }

    public int getAdmin_top_status() {
        return admin_top_status;
    }

    public void setAdmin_top_status(int admin_top_status) {
        this.admin_top_status = admin_top_status;
    }

    public int getAdmin_recommend_status() {
        return admin_recommend_status;
    }

    public void setAdmin_recommend_status(int admin_recommend_status) {
        this.admin_recommend_status = admin_recommend_status;
    }
}
