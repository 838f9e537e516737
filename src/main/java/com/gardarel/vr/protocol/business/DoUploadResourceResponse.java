package com.gardarel.vr.protocol.business;

/**
 * Uploaded resource: its media id and public url.
 */
public class DoUploadResourceResponse extends BaseResponse {
    private Integer id;
    private String url;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
