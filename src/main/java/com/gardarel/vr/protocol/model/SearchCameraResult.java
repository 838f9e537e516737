package com.gardarel.vr.protocol.model;

/**
 * A camera's answer to the discovery broadcast. Cameras on port 9999 fill the public fields (sn,
 * client_ip, interfaceversion); the others fill deviceName and alreadyConnected.
 */
public class SearchCameraResult {
    public String sn;
    public String client_ip;
    public String interfaceversion;

    private String deviceName;
    private String model;
    private Boolean alreadyConnected;

    public String getDeviceName() {
        return deviceName;
    }

    public String getModel() {
        return model;
    }

    public Boolean getAlreadyConnected() {
        return alreadyConnected;
    }
}
