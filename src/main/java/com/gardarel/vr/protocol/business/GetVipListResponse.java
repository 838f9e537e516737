package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Vip;

import java.util.List;

/**
 * VIP levels on offer.
 */
public class GetVipListResponse extends BaseResponse {
    private List<Vip> data;

    public List<Vip> getData() {
        return data;
    }

    public void setData(List<Vip> data) {
        this.data = data;
    }
}
