package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/Showindex/getFinanceInfo.
 */
public class GetFinanceInfoRequest extends BaseRequest {
    private Integer id;
    private Integer type;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
