/*
 * Pairs a real-name status code with a nested GetLiveAnchorStatus, which stays null unless
 * assigned.
 */
package com.gardarel.vr.protocol.model;

public class GetLiveAnchorStatusData {
    public int real_status; //  0.未认证，1.审核中，2.已认证，3.审核失败，4. 单位详情已填写未保存
    public GetLiveAnchorStatus anchorInfo;
}
