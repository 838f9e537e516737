/*
 * Holds four String values for a music edit request (bgmscurl, krpano_id, musicname and sceneid),
 * added to BaseRequest with plain get and set accessors.
 */
package com.gardarel.vr.protocol.business;

public class EditMusicRequest extends BaseRequest {
    private String bgmscurl;
    private String krpano_id;
    private String musicname;
    /**
     * Each field is null until its setter runs, and nothing here links sceneid to krpano_id.
     */
    private String sceneid;
    public String getBgmscurl() {
        return bgmscurl;
    }

    public String getKrpano_id() {
        return krpano_id;
    }

    public String getMusicname() {
        return musicname;
    }

    public String getSceneid() {
        return sceneid;
    }

    public void setBgmscurl(String bgmscurl) {
        this.bgmscurl = bgmscurl;
    }

    public void setKrpano_id(String krpano_id) {
        this.krpano_id = krpano_id;
    }

    public void setMusicname(String musicname) {
        this.musicname = musicname;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }
}
