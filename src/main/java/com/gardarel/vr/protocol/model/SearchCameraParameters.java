package com.gardarel.vr.protocol.model;

/**
 * The parameters echoed in a camera discovery reply; no reader in the app.
 */
public class SearchCameraParameters {
}
