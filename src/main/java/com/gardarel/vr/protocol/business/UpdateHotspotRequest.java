/*
 * Describes one hotspot to update: its ath and atv values, icon, name, title, tel and url, and the
 * scene it belongs to plus a targetScene. Every field is a String that stays null until set. No
 * setter parses or checks its value, so numeric values travel as text.
 */
package com.gardarel.vr.protocol.business;

/**
 * Description : 更新热点请求 </br>
 */
public class UpdateHotspotRequest extends BaseRequest {
    /**
     * ath and atv are Strings, so a caller has to format numbers itself, for example 12.5 becomes
     * "12.5"; nothing here converts them.
     */
    private String ath;
    private String atv;
    private String icon;
    private String krpano_id;
    private String name;
    /**
     * sceneid and targetScene are separate fields, and nothing here requires them to differ or to
     * be set together.
     */
    private String sceneid;
    /**跳转到指定场景*/
    private String targetScene;
    private String tel;
    private String title;
    private String url;

    public String getAth() {
        return ath;
    }

    public String getAtv() {
        return atv;
    }

    public String getIcon() {
        return icon;
    }

    public String getKrpano_id() {
        return krpano_id;
    }

    public String getName() {
        return name;
    }

    public String getSceneid() {
        return sceneid;
    }

    public String getTargetScene() {
        return targetScene;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAth(String ath) {
        this.ath = ath;
    }

    public void setAtv(String atv) {
        this.atv = atv;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKrpano_id(String krpano_id) {
        this.krpano_id = krpano_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public void setTargetScene(String targetScene) {
        this.targetScene = targetScene;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
