/*
 * Names a search type with a nullable Integer obj_type, unlike SearchResult, whose obj_type is an
 * int.
 */
package com.gardarel.vr.protocol.model;

public class SearchType {

    private String name;
    private Integer obj_type;

    public String getName() {
        return name;
    }

    public Integer getObj_type() {
        return obj_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObj_type(Integer obj_type) {
        this.obj_type = obj_type;
    }


}
