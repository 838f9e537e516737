/*
 * Pairs a media_id with the category_id it is moved into. Both are Strings that stay null until
 * set, and neither setter checks its argument.
 */
package com.gardarel.vr.protocol.business;

public class MovePanoMediaToCategoryRequest extends BaseRequest {
    private String category_id;
    private String media_id;

    public String getCategory_id() {
        return category_id;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }
}
