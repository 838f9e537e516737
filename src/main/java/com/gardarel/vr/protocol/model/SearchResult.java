/*
 * One named group of search results, with its object type, its data items and a more indicator.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class SearchResult {
    private String name;
    private int obj_type;
    private List<SearchResultData> data;
    private int more;


    public List<SearchResultData> getData() {
        return data;
    }

    public int getMore() {
        return more;
    }

    public String getName() {
        return name;
    }

    public int getObj_type() {
        return obj_type;
    }

    public void setData(List<SearchResultData> data) {
        this.data = data;
    }

    /**
     * Takes a boxed Integer but stores it into an int, so passing null throws NullPointerException
     * during unboxing.
     */
    public void setMore(Integer more) {
        this.more = more;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObj_type(int obj_type) {
        this.obj_type = obj_type;
    }


}
