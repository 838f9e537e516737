/*
 * Identifies a group by id within a krpano_id and carries its new title. All three are Strings
 * that stay null until set.
 */
package com.gardarel.vr.protocol.business;

/**
 * Description : 更新场景组名请求model </br>
 */
public class UpdateGroupRequest extends BaseRequest {
    private String id;
    private String krpano_id;
    /**
     * No length or emptiness check is made here, so an empty title is stored as it is.
     */
    private String title;

    public String getId() {
        return id;
    }

    public String getKrpano_id() {
        return krpano_id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKrpano_id(String krpano_id) {
        this.krpano_id = krpano_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
