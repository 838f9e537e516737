/*
 * BaseModel subclass adding anchor_count and view as int values that default to 0.
 */
package com.gardarel.vr.protocol.model;

public class SearchResultData extends BaseModel {
    private int anchor_count;
    private int view;

    public int getAnchor_count() {
        return anchor_count;
    }

    public int getView() {
        return view;
    }

    public void setAnchor_count(int anchor_count) {
        this.anchor_count = anchor_count;
    }

    public void setView(int view) {
        this.view = view;
    }


}
