/*
 * Groups seven public strings: access id, signature, policy, host, directory, expiry and callback.
 */
package com.gardarel.vr.protocol.model;

public class UploadPanoVideo {
    public String accessid;
    public String signature;
    public String policy;
    public String host;
    public String dir;
    public String expire;
    public String callback;
}
