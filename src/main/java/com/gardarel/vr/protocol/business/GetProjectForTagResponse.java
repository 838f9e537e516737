package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.Project;

import java.util.List;

/**
 * One page of projects of a tag.
 */
public class GetProjectForTagResponse extends BaseResponse {
    private List<Project> data;

    public List<Project> getData() {
        return data;
    }

    public void setData(List<Project> data) {
        this.data = data;
    }
}
