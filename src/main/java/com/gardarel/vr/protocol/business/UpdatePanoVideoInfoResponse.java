package com.gardarel.vr.protocol.business;

/**
 * Description : 更新视频接口返回 </br>
 */
public class UpdatePanoVideoInfoResponse extends BaseResponse {
//    无data
}
