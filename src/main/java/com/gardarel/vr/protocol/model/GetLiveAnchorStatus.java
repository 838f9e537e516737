/*
 * Bare public int fields with no accessors; any field that is never assigned stays 0.
 */
package com.gardarel.vr.protocol.model;

// 手机主播信息
public class GetLiveAnchorStatus {
    public int package_remain_day;
    public int remaining_time;
    public int live_package;
}
