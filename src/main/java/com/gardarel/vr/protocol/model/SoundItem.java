/*
 * Pairs a category name with its list of SoundData entries.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class SoundItem {

    private String categoryName;
    /**
     * The list is stored and returned as the same reference with no copy, so the setter's caller
     * and every getter caller share one list; it is null until setData runs.
     */
    private List<SoundData> data;

    public String getCategoryName() {
        return categoryName;
    }

    public List<SoundData> getData() {
        return data;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setData(List<SoundData> data) {
        this.data = data;
    }

}
