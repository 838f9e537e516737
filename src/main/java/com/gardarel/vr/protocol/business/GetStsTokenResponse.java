/*
 * Returns upload token data: an access key id and secret, an expiration, a security token, error
 * and status fields, plus bucket, callback and object path details. Jackson's @JsonProperty maps
 * the capitalised JSON keys onto the camelCase fields; the last four fields use their own names.
 * Every value is a nullable String and is stored as received.
 */
package com.gardarel.vr.protocol.business;

import com.fasterxml.jackson.annotation.JsonProperty;

/** 获取上传token的响应
 *
 */
public class GetStsTokenResponse extends BaseResponse {

    /**
     * With this annotation Jackson reads and writes the property under the key AccessKeyId.
     * Without it, the default name accessKeyId would not match the capitalised key.
     */
    @JsonProperty("AccessKeyId")
    private String accessKeyId;
    @JsonProperty("AccessKeySecret")
    private String accessKeySecret;
    @JsonProperty("Expiration")
    private String expiration;
    @JsonProperty("SecurityToken")
    private String securityToken;
    /**
     * ErrorCode and ErrorMessage come in the same response as the credential fields, so a caller
     * checks them before using the keys.
     */
    @JsonProperty("ErrorCode")
    private String errorCode;
    @JsonProperty("ErrorMessage")
    private String errorMessage;
    /**
     * statusCode is a String, so a numeric status must be parsed by the caller before any numeric
     * comparison.
     */
    @JsonProperty("StatusCode")
    private String statusCode;
    private String bucket;
    private String callbackBody;
    private String callbackUrl;
    private String objectPath;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCallbackBody() {
        return callbackBody;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getObjectPath() {
        return objectPath;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setCallbackBody(String callbackBody) {
        this.callbackBody = callbackBody;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setObjectPath(String objectPath) {
        this.objectPath = objectPath;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
