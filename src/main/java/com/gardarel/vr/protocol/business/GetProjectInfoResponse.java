package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Project;

/**
 * A project with its scene groups.
 */
public class GetProjectInfoResponse extends BaseResponse {
    private Project data;

    public Project getData() {
        return data;
    }

    public void setData(Project data) {
        this.data = data;
    }
}
