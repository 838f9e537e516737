package com.gardarel.vr.protocol.business;

/**
 * Description : 获取vip列表接口请求参数model </br>
 */
public class GetVipListRequest extends BaseRequest {
    //	无参数
}
