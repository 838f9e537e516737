package com.gardarel.vr.protocol.business;

/**
 * Server time in seconds.
 */
public class GetServerTimeResponse extends BaseResponse {
    private Long data;

    public Long getData() {
        return data;
    }

    public void setData(Long data) {
        this.data = data;
    }
}
