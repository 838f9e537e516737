/*
 * Fields returned by the upload callback: anchor_id, file_name, an object string and a url. Each
 * stays null until set. The class has no data wrapper, so these fields sit directly beside
 * BaseResponse's inherited fields on the same object.
 */
package com.gardarel.vr.protocol.business;

/**
 * Description : 申请上传视频后上传前的接口返回 </br>
 */
public class StsCallbackResponse extends BaseResponse {
    private Integer anchor_id;
    private String file_name;
    /**到阿里云的说明*/
    private String object;
    private String url;

    public Integer getAnchor_id() {
        return anchor_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getObject() {
        return object;
    }

    public String getUrl() {
        return url;
    }

    public void setAnchor_id(Integer anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
