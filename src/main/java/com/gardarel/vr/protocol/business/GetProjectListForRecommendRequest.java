/*
 * Holds a single expectId string for a recommendation list request; it stays null until set.
 */
package com.gardarel.vr.protocol.business;

public class GetProjectListForRecommendRequest extends BaseRequest {
    private String expectId;

    public String getExpectId() {
        return expectId;
    }

    public void setExpectId(String expectId) {
        this.expectId = expectId;
    }
}
