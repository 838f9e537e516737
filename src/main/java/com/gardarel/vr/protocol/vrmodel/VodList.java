package com.gardarel.vr.protocol.vrmodel;

public class VodList {
    /** id */
    public String id;
    /** 视频id */
    public String video_id;
    /** 名字 */
    public String name;
    /** 封面 */
    public String cover_url;
    /** 直播id */
    public String live_id;
    /** 普清视频地址 */
    public String origin;
    /** aliyun access id */
    public String ali_access_key_id;
    /** aliyun access secrete */
    public String ali_access_key_secret;

    public String hd;
    public String ld;
    public String original;
    /**
     * These names carry a leading underscore because a Java field name cannot start with a digit.
     */
    public String _2K;
    public String _4K;
    public String sd;
    public String ud;

}
