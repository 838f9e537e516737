/*
 * Wraps a single public int volume, which is 0 by default.
 */
package com.gardarel.vr.protocol.model;

public class Volume {
    public int volume;
}
