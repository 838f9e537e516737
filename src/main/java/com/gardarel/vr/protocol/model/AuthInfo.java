package com.gardarel.vr.protocol.model;

/**
 * The third-party account an anchor signed in with; auth_id names it in chat log-ins.
 */
public class AuthInfo {
    public String auth_id;
}
