/*
 * Holds two ShadeInfo records, one for sky and one for floor.
 */
package com.gardarel.vr.protocol.model;

public class ShadeDmSky {
    public ShadeInfo shade_sky;
    public ShadeInfo shade_floor;
}
