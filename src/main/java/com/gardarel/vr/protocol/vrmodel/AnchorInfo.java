/*
 * Holds an anchor's profile and counters as plain public fields, with the full Anchor record
 * nested in data for callers needing more.
 */
package com.gardarel.vr.protocol.vrmodel;

import com.gardarel.vr.protocol.model.Anchor;

public class AnchorInfo {

    public String id;

    public String nickname;

    public String desc;

    public String headimgurl;

    public int fans_count;

    public int focus_count;

    public int praise_count;

    public int article_visit_count;

    public long pv;// 	文章浏览量

    public long whole_visit_count;

    public int live_package;

    public int package_remain_day;

    public Anchor data;



}
