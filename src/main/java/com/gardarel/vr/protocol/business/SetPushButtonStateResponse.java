package com.gardarel.vr.protocol.business;

/**
 * Description : 更新推送按钮状态接口返回结果 model </br>
 */
public class SetPushButtonStateResponse extends BaseResponse {
    //无data
}
