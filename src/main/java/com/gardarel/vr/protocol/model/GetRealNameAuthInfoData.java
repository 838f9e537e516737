/*
 * Public fields for a real-name verification record: a status code, two ID card strings, a name
 * and two image URL strings.
 */
package com.gardarel.vr.protocol.model;

public class GetRealNameAuthInfoData {
    public int status;  //  认证状态 0.未认证，1.审核中，2.已认证，3.审核失败。
    public String id_card;
    public String format_id_card;
    public String real_name;
    public String img_url1;
    public String img_url2;
}
