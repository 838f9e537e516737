/*
 * Holds the fields sent to delete one scene under a krpano_id.
 */
package com.gardarel.vr.protocol.business;

public class DelSceneRequest extends BaseRequest {
    private String krpano_id;
    /**
     * sceneid is the same key that AddHotspotRequest uses to place a hotspot.
     */
    private String sceneid;

    public String getKrpano_id() {
        return krpano_id;
    }

    public void setKrpano_id(String krpano_id) {
        this.krpano_id = krpano_id;
    }

    public String getSceneid() {
        return sceneid;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }
}
