/*
 * Builds a config_output call with fixed id 105, carrying a fresh ConfigOutput of defaults as
 * params.
 */
package com.gardarel.vr.protocol.model;

import com.gardarel.vr.protocol.business.CameraBaseRequest;

public class ConfigOutputRequest extends CameraBaseRequest {
    public ConfigOutput params = new ConfigOutput();

    public ConfigOutputRequest() {
        this.id = 105;
        this.method = "config_output";
    }
}
