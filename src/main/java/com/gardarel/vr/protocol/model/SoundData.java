package com.gardarel.vr.protocol.model;

/**
 * One sound of a SoundItem category; no reader in the app.
 */
public class SoundData {
}
