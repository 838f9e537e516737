/*
 * Holds the editable profile values for an anchor edit request (desc, headimgurl, nickname and
 * pano_media_id), added to BaseRequest. Each accessor stores or returns its String field as is.
 */
package com.gardarel.vr.protocol.business;

public class EditAnchorInfoRequest extends BaseRequest {
    private String desc;
    private String headimgurl;
    private String nickname;
    /**
     * All four fields stay null until set, and nothing here fills or validates them.
     */
    private String pano_media_id;
    public String getDesc() {
        return desc;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPano_media_id() {
        return pano_media_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPano_media_id(String pano_media_id) {
        this.pano_media_id = pano_media_id;
    }
}
