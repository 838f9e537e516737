/*
 * Response to a batch media delete. It lists the ids that were deleted and those that failed.
 */
package com.gardarel.vr.protocol.business;

public class DelPanoMediaResponse extends BaseResponse {
    /**
     * Each list can be null when absent from the response, so check before iterating.
     */
    private java.util.List<String> fail_id;
    private java.util.List<String> id;

    public java.util.List<String> getFail_id() {
        return fail_id;
    }

    public void setFail_id(java.util.List<String> fail_id) {
        this.fail_id = fail_id;
    }

    public java.util.List<String> getId() {
        return id;
    }

    public void setId(java.util.List<String> id) {
        this.id = id;
    }
}
