/*
 * Request for the show category list; it declares no fields of its own beyond BaseRequest.
 */
package com.gardarel.vr.protocol.business;

/** 获取秀场分类列表 */
public class GetShowCategoryListForClientRequest extends BaseRequest{
    public GetShowCategoryListForClientRequest() {
    }
}
