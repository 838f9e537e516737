/*
 * One search category: a name, a field string, a boxed multi value and a list of SubSearchItem
 * options, each with a plain getter and setter. multi is an Integer, so it may be null and needs a
 * check before unboxing.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class MainSearchItem {
    private String name;
    private String field;
    private Integer multi;
    private List<SubSearchItem> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public Integer getMulti() {
        return multi;
    }

    public void setMulti(Integer multi) {
        this.multi = multi;
    }

    public List<SubSearchItem> getList() {
        return list;
    }

    public void setList(List<SubSearchItem> list) {
        this.list = list;
    }
}
