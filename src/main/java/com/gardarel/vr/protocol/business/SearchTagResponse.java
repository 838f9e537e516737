/*
 * Exposes the returned tags as a public List of BaseModel in data, with no accessors.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.BaseModel;

import java.util.List;

/**
 * Description : 获取标签接口返回结果 model </br>
 */
public class SearchTagResponse extends BaseResponse {
    public List<BaseModel> data;
}
