/*
 * Holds a name preset to "main" and an int that starts at 0.
 */
package com.gardarel.vr.protocol.model;

public class Stream {
    public String name = "main";
    public int num;
}
