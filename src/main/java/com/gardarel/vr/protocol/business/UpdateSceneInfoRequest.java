/*
 * Identifies a scene by sceneid within a krpano_id, with a gid and a new title. All four fields
 * are Strings that start null and are stored without checks.
 */
package com.gardarel.vr.protocol.business;

public class UpdateSceneInfoRequest extends BaseRequest {
    private String gid;
    private String krpano_id;
    private String sceneid;
    /**
     * An empty title is kept as an empty string, not turned into null.
     */
    private String title;

    public String getGid() {
        return gid;
    }

    public String getKrpano_id() {
        return krpano_id;
    }

    public String getSceneid() {
        return sceneid;
    }

    public String getTitle() {
        return title;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setKrpano_id(String krpano_id) {
        this.krpano_id = krpano_id;
    }

    public void setSceneid(String sceneid) {
        this.sceneid = sceneid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
