/*
 * Holds upload credentials and target details: an access key pair, security token, expiration,
 * bucket, endpoint, object path and callback settings. Its fields are public and unannotated, so
 * changing them raises no data-binding notification even though the class extends BaseObservable.
 */
package com.gardarel.vr.bean;

import androidx.databinding.BaseObservable;

public class GetUploadPanoMediaDataResponse extends BaseObservable {

    public String data;
    public String AccessKeyId;
    public String Expiration;
    public String StatusCode;
    public String AccessKeySecret;
    public String ErrorMessage;
    public String SecurityToken;
    public String ErrorCode;
    public String objectPath;
    public String callbackUrl;
    public String bucket;
    public String endpoint;
    public String callbackBody;
}
