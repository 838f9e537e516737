/*
 * Describes one live broadcast parsed from the server, with nested anchor, playback and source
 * records, and turns its fields into display text. Each status helper compares the string
 * live_status with the codes "0", "1", "3" and "4", so live_status must be set before calling any
 * of them. The helpers differ in which codes they name and what the other codes fall back to.
 * getDescription reads description as a JSON array of name/value entries.
 */
package com.gardarel.vr.protocol.vrmodel;

import com.lib.tiny3rd.json.JsonParser;
import com.gardarel.vr.protocol.model.Tag;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class LiveInfo {
    /** 	 直播Id */
    public String id;
    /** 直播名称   */
    public String name;
    /** 直播开始时间 */
    public String start_time;
    /** 介绍图片 */
    public String cover_url;
    /** 关键词 */
    public String value;
    /** 状态 1直播中 0直播开始前 2直播已结束 3回放  4直播暂停 5直播超时(超过2分钟) 6主播暂停(超过24小时)*/
    public String live_status;
    /** 直播人 */
    public String nickname;
    /** 地区 */
    public String district_id;
    /** 标签 */
    public List<Tag> tagList;
    /** 浏览量 */
    public long pv;
    /** 经度 */
    public String longitude;
    /** 纬度 */
    public String latitude;
    /** 0  1:永久链接*/
    public int permanent;
    /** 环信 */
    public String easemob_chatroom_id;
    /** 是否可以继续直播 */
    public int remaining_time;
    /** 点赞数量 */
    public int praise_count;
    /** 0 正常 1:禁言 */
    public int chat_status;
    /** 	 直播描述 */
    public String description;
    /** 	 直播内容 */
    public String content;
    /** 	 直播封面id */
    public String cover_id;
    /** 从【创建直播】开始计算的有效时长 */
    public int anchor_remaining_time;
    /** 提示内容 */
    public String announce;
    /** 地址 */
    public String address;

    public String active_live_id;

    public LiveInfo objInfo;
    /** 主播信息 */
    public AnchorInfo anchorInfo;
    /** 播放地址 */
    public VodList pullUrlList;
    /** 主播 */
    public String anchor_id;
    /** 直播创建时间 */
    public String create_time;
    /** 金额 */
    public double money;

    public AnchorInfo fromInfo;

    public String sum;


    /**
     * Parses description into LiveInfo entries, keeps only those named "content" and joins their
     * URL-decoded values in list order; for example, entries title=x and content=a%20b give "a b".
     */
    public String getDescription() {

        JsonParser parser = new JsonParser();

        List<LiveInfo> liveInfos = parser.parseList(description, LiveInfo.class);

        // A null or empty parse result yields null, whereas a list with no content entry yields an
        // empty string.
        if (liveInfos == null || liveInfos.size() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < liveInfos.size(); i++) {
            LiveInfo subLiveInfo = liveInfos.get(i);
            if (subLiveInfo.name.equals("content")) {
                try {
                    sb.append(URLDecoder.decode(subLiveInfo.value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform supports, so this branch only drops
                    // that entry's text.
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }

    /**
     * Only code "1" reads as live; every other code, including paused and not yet started, reads
     * as replay.
     */
    public String getLiveStatus(){
        if(live_status.equals("1")){
            return "直播";
        }else{
            return "回看";
        }

    }

    /**
     * Codes 1 and 3 get their own titles; 0, 2, 4 and all other values get the coming-soon title.
     */
    public String getShareTitle(){
        if(live_status.equals("1")){
            return name+" 正在直播，等你观看";
        }else if(live_status.equals("3")){
            return name+" 精彩回顾，等你观看";
        }else {
            return name+" 即将直播，等你观看";
        }

    }

    public String getLiveStatus2() {
        if(live_status.equals("1")){
            return "直播中";
        }else if(live_status.equals("4")){
            return "暂停中";
        }else if(live_status.equals("0")){
            return "待直播";
        }else if(live_status.equals("3")){
            return "回放中";
        }
        // Codes 2, 5, 6 and unknown values share the replay label with code 3.
        return "回放中";
    }

    public String getLiveStatus3(){
        if(live_status.equals("4")){
            return "直播已暂停";
        }else if(live_status.equals("0")){
            return "直播尚未开始";
        }else if(live_status.equals("3")){
            return "直播已结束回放生成中";
        }
        // Codes 1, 2, 5, 6 and any others give null, so callers must check before showing the
        // message.
        return null;
    }

    /** 返回状态对应的图标资源id */
    public int getLiveStatusRes(){
        if(live_status.equals("1")){
            return 2131231706;
        }else if(live_status.equals("4")){
            return 2131231740;
        }else if(live_status.equals("0")){
            return 2131231692;
        }else if(live_status.equals("3")){
            return 2131231702;
        }
        // Unmatched codes reuse the icon of code 3.
        return 2131231702;
    }
}
