/*
 * Exposes a public List of BaseModel named data, with no accessors. The field is null until it is
 * assigned.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.BaseModel;

import java.util.List;

public class DoPreLiveResponse extends BaseResponse {
    public List<BaseModel> data;
}
