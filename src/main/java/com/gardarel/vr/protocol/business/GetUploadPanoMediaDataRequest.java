package com.gardarel.vr.protocol.business;

/**
 * Form fields posted to /Gardarel/VRIndex/getUploadPanoMediaData.
 */
public class GetUploadPanoMediaDataRequest extends BaseRequest {
    private String category_id;
    private String id;
    private String token;
    private String upinfo;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUpinfo() {
        return upinfo;
    }

    public void setUpinfo(String upinfo) {
        this.upinfo = upinfo;
    }
}
