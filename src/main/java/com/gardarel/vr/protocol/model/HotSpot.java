/*
 * Exposes ath, atv, icon, tel, title and url by overriding BaseModel accessors to return and
 * assign the inherited fields directly. getTargetScene and setTargetScene are not overrides, yet
 * they also use an inherited field, since targetScene is not declared in this class.
 */
package com.gardarel.vr.protocol.model;

public class HotSpot extends BaseModel {
    @Override
    public String getAth() {
        return ath;
    }

    @Override
    public void setAth(String ath) {
        this.ath = ath;
    }

    @Override
    public String getAtv() {
        return atv;
    }

    @Override
    public void setAtv(String atv) {
        this.atv = atv;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTargetScene() {
        return targetScene;
    }

    public void setTargetScene(String targetScene) {
        this.targetScene = targetScene;
    }

    @Override
    public String getTel() {
        return tel;
    }

    @Override
    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }
}
