/*
 * Request pairing a pano_id with a ShadeDmSky that is created with the object, so shade is
 * non-null at construction.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.model.ShadeDmSky;

public class ShadeRoot extends BaseRequest {

    public ShadeDmSky shade = new ShadeDmSky();
    public String pano_id;
}
