/*
 * Response holding one Author object in data, set and read through plain accessors.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Author;

public class GetAuthorInfoResponse extends BaseResponse {

    private Author data;

    public Author getData() {
        return data;
    }

    public void setData(Author data) {
        this.data = data;
    }
}
