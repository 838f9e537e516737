/*
 * Holds the fields sent to add a scene from a media item, placed under a krpano_id and a group id.
 */
package com.gardarel.vr.protocol.business;

public class AddSceneRequest extends BaseRequest {
    private String krpano_id;
    /**
     * gid refers to a group created through AddGroupRequest under the same krpano_id.
     */
    private String gid;
    private String media_id;
    /**
     * The material type is sent as a string, not as an int code.
     */
    private String material_type;

    public String getKrpano_id() {
        return krpano_id;
    }

    public void setKrpano_id(String krpano_id) {
        this.krpano_id = krpano_id;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getMedia_id() {
        return media_id;
    }

    public void setMedia_id(String media_id) {
        this.media_id = media_id;
    }

    public String getMaterial_type() {
        return material_type;
    }

    public void setMaterial_type(String material_type) {
        this.material_type = material_type;
    }
}
