package com.gardarel.vr.protocol.business;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Temporary storage (STS) credentials and upload target; the credential keys are
 * PascalCase in the reply.
 */
public class GetUploadPanoMediaDataResponse extends BaseResponse {
    @JsonProperty("AccessKeyId")
    private String accessKeyId;
    @JsonProperty("AccessKeySecret")
    private String accessKeySecret;
    @JsonProperty("SecurityToken")
    private String securityToken;
    @JsonProperty("Expiration")
    private String expiration;
    private String endpoint;
    private String bucket;
    private String objectPath;
    private String callbackUrl;
    private String callbackBody;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getObjectPath() {
        return objectPath;
    }

    public void setObjectPath(String objectPath) {
        this.objectPath = objectPath;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getCallbackBody() {
        return callbackBody;
    }

    public void setCallbackBody(String callbackBody) {
        this.callbackBody = callbackBody;
    }
}
