/*
 * Holds the fields sent to add a hotspot within a scene. All values are strings, including numeric
 * ones, so the caller must format any numbers as text before setting them. Fields left unset stay
 * null.
 */
package com.gardarel.vr.protocol.business;

public class AddHotspotRequest extends BaseRequest {
    private String name;
    private String type;
    private String title;
    private String icon;
    private String sceneid;
    private String atv;
    /**
     * atv and ath are typed as String rather than a numeric type, so no range or format is checked
     * here.
     */
    private String ath;
    /**
     * url, tel and targetScene are separate optional fields. This class does not check which of
     * them a given type needs.
     */
    private String url;
    private String tel;
    private String krpano_id;
    /**
     * targetScene is the only camel-case field name in this class, while the others are snake_case
     * or lowercase.
     */
    private String targetScene;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSceneid() {
        return sceneid;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public String getAtv() {
        return atv;
    }

    public void setAtv(String atv) {
        this.atv = atv;
    }

    public String getAth() {
        return ath;
    }

    public void setAth(String ath) {
        this.ath = ath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getKrpano_id() {
        return krpano_id;
    }

    public void setKrpano_id(String krpano_id) {
        this.krpano_id = krpano_id;
    }

    public String getTargetScene() {
        return targetScene;
    }

    public void setTargetScene(String targetScene) {
        this.targetScene = targetScene;
    }
}
