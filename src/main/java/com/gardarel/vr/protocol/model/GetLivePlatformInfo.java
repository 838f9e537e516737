/*
 * Public fields describing one live streaming platform setup, with no accessors or logic, so
 * values stay null, 0 or false until assigned.
 */
package com.gardarel.vr.protocol.model;

// 手机直播平台信息
public class GetLivePlatformInfo {
    public int platformId;
    public String account;
    public String title;
    public String definition; // 清晰度
    public String autoDefinition; // 自动适应清晰度
    public int bitrate;
    public boolean login;
    public String pushId;
    public String token;
    public int privacy;
}
