/*
 * Wraps one live broadcast's detail: viewer flags, the LiveInfo, playback URLs and related videos
 * and lives.
 */
package com.gardarel.vr.protocol.vrmodel;

import java.util.List;

public class LiveData {
    /** 是否订阅了当前直播，　1表示订阅了，０表示未订阅 */
    public int subscribeStatus;
    /**  是否禁言 0说点什么吧，1禁言中，2全体禁言  text*/
    public int banType;
    /** 是否是自己　0：不是本人　1:是本人*/
    public int isSelf;
    /** 直播信息  */
    public LiveInfo liveInfo;
    /** 回放地址 */
    public VodList pullUrlList;
    /** 相关视频 */
    public List<VodList> vodList;
    /** 相关直播 */
    public List<LiveInfo> relateList;

    /**
     * Codes other than 0 and 1, including negative ones, fall to the all-muted text.
     */
    public String getBanType(){
        if(banType==0){
            return "说点什么吧";
        }else if(banType==1){
            return "禁言中";
        }else{
            return "全体禁言中";
        }
    }
}
