/*
 * Response carrying one SearchPageData in data, read and written through plain accessors.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.SearchPageData;

public class GetDataForSearchPageResponse extends BaseResponse {


    private SearchPageData data;

    public SearchPageData getData() {
        return data;
    }

    public void setData(SearchPageData data) {
        this.data = data;
    }
}
