/*
 * Builds a current_state call with fixed id 102; callers add the names of the wanted values to
 * params.infos before it is used.
 */
package com.gardarel.vr.protocol.model;

import com.gardarel.vr.protocol.business.CameraBaseRequest;

public class CurrentStateRequest extends CameraBaseRequest {
    public CurrentStateInfosRequest params = new CurrentStateInfosRequest();

    public CurrentStateRequest() {
        this.id = 102;
        this.method = "current_state";
    }
}
