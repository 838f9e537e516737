/*
 * Builds a camera request whose id and method are fixed in the constructor, carrying a Volume
 * payload.
 */
package com.gardarel.vr.protocol.model;

import com.gardarel.vr.protocol.business.CameraBaseRequest;

public class MicRequest extends CameraBaseRequest {

    /**
     * Created eagerly, so params is never null right after construction.
     */
    public Volume params = new Volume();

    public MicRequest() {
        this.id = 106;
        this.method = "set_mic";
    }

}
