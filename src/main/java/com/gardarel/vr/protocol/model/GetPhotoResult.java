/*
 * Camera photo settings reply that adds four boolean switches and an int hdrState to
 * CameraBaseResponse, all as public fields with no accessors.
 */
package com.gardarel.vr.protocol.model;

import com.gardarel.vr.protocol.business.CameraBaseResponse;

public class GetPhotoResult extends CameraBaseResponse {

    /**
     * orientation : 是否全景
     * flow : 流率控制
     */
    public boolean orientation;
    public boolean flow;
    public boolean gyroscope;//稳定控制
    public boolean hdr;
    public int hdrState;
}
