/*
 * Holds the five strings of an upload policy: access id, directory, host, policy and signature.
 * Each has a getter and setter that store the value unchanged.
 */
package com.gardarel.vr.bean;

public class OssPolicy {
    private String access_id;
    private String dir;
    private String host;
    /**
     * No field is checked or derived from another; policy and signature are kept exactly as set,
     * so keeping them matched is up to the caller.
     */
    private String policy;
    private String signature;

    public String getAccess_id() {
        return access_id;
    }

    public String getDir() {
        return dir;
    }

    public String getHost() {
        return host;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setAccess_id(String access_id) {
        this.access_id = access_id;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
