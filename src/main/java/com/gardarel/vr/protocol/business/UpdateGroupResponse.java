package com.gardarel.vr.protocol.business;

/**
 * Description : 更新场景组名返回结果model </br>
 */
public class UpdateGroupResponse extends BaseResponse {
//    无data
}
