/*
 * Holds five String values for a snow edit request (ath, atv, e_snow, krpano_id and sceneid),
 * added to BaseRequest. Every accessor reads or writes its field directly.
 */
package com.gardarel.vr.protocol.business;

public class EditSnowRequest extends BaseRequest {
    private String ath;
    /**
     * ath and atv are Strings, not numbers, so callers format or parse them themselves.
     */
    private String atv;
    private String e_snow;
    private String krpano_id;
    private String sceneid;
    public String getAth() {
        return ath;
    }

    public String getAtv() {
        return atv;
    }

    public String getE_snow() {
        return e_snow;
    }

    public String getKrpano_id() {
        return krpano_id;
    }

    public String getSceneid() {
        return sceneid;
    }

    public void setAth(String ath) {
        this.ath = ath;
    }

    public void setAtv(String atv) {
        this.atv = atv;
    }

    public void setE_snow(String e_snow) {
        this.e_snow = e_snow;
    }

    public void setKrpano_id(String krpano_id) {
        this.krpano_id = krpano_id;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }
}
