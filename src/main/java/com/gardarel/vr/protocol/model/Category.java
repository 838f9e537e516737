/*
 * Holds one category record through plain getters and setters with no checks; each category may
 * carry child categories of the same type, so records can form a tree, and id, pid, sequence and
 * both times are all Strings.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class Category {

    /**
     * The two values recommend_status is meant to hold: 1 for recommended, -1 for not; a null
     * field matches neither.
     */
    public static final int RECOMMEND_STATUS_NO = -1;
    public static final int RECOMMEND_STATUS_YES = 1;

    /**
     * Nested sub-categories; null unless set, since nothing here creates an empty list.
     */
    private List<Category> child;
    /**
     * 频道排序
     */
    private String sequence;
    /**
     * 频道名称
     */
    private String name;
    /**
     * 更新时间
     */
    private String update_time;
    private String id;
    /**
     * 频道id
     */
    private String pid;
    /**
     * 1推荐首页 -1不推荐首页
     */
    private Integer recommend_status;
    /**
     * 创建时间
     */
    private String create_time;

    /**
     * Nullable, with no default; check for null before unboxing to int.
     */
    private Integer count;

    public List<Category> getChild() {
        return child;
    }

    public Integer getCount() {
        return count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public Integer getRecommend_status() {
        return recommend_status;
    }

    public String getSequence() {
        return sequence;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setChild(List<Category> child) {
        this.child = child;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRecommend_status(Integer recommend_status) {
        this.recommend_status = recommend_status;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
