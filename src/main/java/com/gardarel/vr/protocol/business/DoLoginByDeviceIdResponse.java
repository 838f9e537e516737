/*
 * Extends BaseResponse with one data field of type AnchorAndBannerList. The field is null until
 * setData stores a value.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.AnchorAndBannerList;

/**
 * 根据devive_id登录Response
 */
public class DoLoginByDeviceIdResponse extends BaseResponse {
    private AnchorAndBannerList data;

    public AnchorAndBannerList getData() {
        return data;
    }

    public void setData(AnchorAndBannerList data) {
        this.data = data;
    }
}
