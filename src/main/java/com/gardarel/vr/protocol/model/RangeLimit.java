/*
 * Pairs a public lower and upper int bound, both defaulting to 0.
 */
package com.gardarel.vr.protocol.model;

public class RangeLimit {
    public int lowerlimit;
    public int upperlimit;

}
