/*
 * Groups the lists shown on a search page: search types, top projects, top anchors and banners,
 * each behind a plain getter and setter.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class SearchPageData {
    private List<SearchType> search_type; // 检索类型
    private List<Project> top_project; // 全景家观
    private List<Anchor> top_anchor; // 主播

    private List<Banner> bannerList;

    /**
     * Getters return the stored list itself and setters keep the passed reference, so changes made
     * through either side show up in this object. A list that was never set is null.
     */
    public List<Banner> getBannerList() {
        return bannerList;
    }

    public List<SearchType> getSearch_type() {
        return search_type;
    }

    public List<Anchor> getTop_anchor() {
        return top_anchor;
    }

    public List<Project> getTop_project() {
        return top_project;
    }


    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setSearch_type(List<SearchType> search_type) {
        this.search_type = search_type;
    }

    public void setTop_anchor(List<Anchor> top_anchor) {
        this.top_anchor = top_anchor;
    }

    public void setTop_project(List<Project> top_project) {
        this.top_project = top_project;
    }

}
