package com.gardarel.vr.protocol.model;

/**
 * One entry of an EncryptH5LoginOriginEntity; no reader in the app.
 */
public class EncryptH5LoginOriginData {
}
