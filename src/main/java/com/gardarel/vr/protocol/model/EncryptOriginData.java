package com.gardarel.vr.protocol.model;

/**
 * Payload of an EncryptOriginEntity; no reader in the app.
 */
public class EncryptOriginData {
}
