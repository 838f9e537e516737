/*
 * Response to a video delete. Unlike DelPanoMediaResponse, it reports a single id and a single
 * failed id as strings.
 */
package com.gardarel.vr.protocol.business;

public class DelPanoVideoResponse extends BaseResponse {
    private String fail_id;
    private String id;

    public String getFail_id() {
        return fail_id;
    }

    public void setFail_id(String fail_id) {
        this.fail_id = fail_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
