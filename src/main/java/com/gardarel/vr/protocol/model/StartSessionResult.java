/*
 * Holds six values (channel, exposure type, firmware version, session id, a status flag and a
 * timeout), each read and written through a plain getter and setter with no checks or conversions.
 */
package com.gardarel.vr.protocol.model;

public class StartSessionResult {
    private String channel;
    private int exposureType;
    private int firmwareVersion;
    private String sessionId;
    /**
     * This is a primitive boolean, so it reads false until setStatus is called, and its getter is
     * named getStatus rather than isStatus.
     */
    private boolean status;
    /**
     * No unit or range is enforced here; it is 0 until set.
     */
    private int timeout;

    public String getChannel() {
        return channel;
    }

    public int getExposureType() {
        return exposureType;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean getStatus() {
        return status;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExposureType(int exposureType) {
        this.exposureType = exposureType;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

}
