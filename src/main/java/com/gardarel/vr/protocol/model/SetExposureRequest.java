/*
 * Camera request whose constructor fixes id 0x67 and method set_exposure, and creates a new
 * ExposureRequest for params.
 */
package com.gardarel.vr.protocol.model;

import com.gardarel.vr.protocol.business.CameraBaseRequest;

public class SetExposureRequest extends CameraBaseRequest {

    public ExposureRequest params;

    public SetExposureRequest() {
        this.params = new ExposureRequest();
        this.id = 0x67;
        this.method = "set_exposure";
    }
}
