/*
 * Holds the delay settings returned by the camera for each shooting mode, on top of whatever
 * CameraBaseResponse carries. The five int fields are read and written only through the plain
 * getters and setters below, which do no checking or conversion.
 */
package com.gardarel.vr.protocol.model;

import com.gardarel.vr.protocol.business.CameraBaseResponse;

public class GetDelayResult extends CameraBaseResponse {

    // 各拍摄模式的延迟时间
    private int delayphoto;
    private int delayvideo;
    private int delayvideo_feye;
    private int delayvideo_street_view;
    private int delayvideo_time_lapse;

    public int getDelayphoto() {
        return delayphoto;
    }

    public void setDelayphoto(int delayphoto) {
        this.delayphoto = delayphoto;
    }

    public int getDelayvideo() {
        return delayvideo;
    }

    public void setDelayvideo(int delayvideo) {
        this.delayvideo = delayvideo;
    }

    public int getDelayvideo_feye() {
        return delayvideo_feye;
    }

    public void setDelayvideo_feye(int delayvideo_feye) {
        this.delayvideo_feye = delayvideo_feye;
    }

    public int getDelayvideo_street_view() {
        return delayvideo_street_view;
    }

    public void setDelayvideo_street_view(int delayvideo_street_view) {
        this.delayvideo_street_view = delayvideo_street_view;
    }

    public int getDelayvideo_time_lapse() {
        return delayvideo_time_lapse;
    }

    public void setDelayvideo_time_lapse(int delayvideo_time_lapse) {
        this.delayvideo_time_lapse = delayvideo_time_lapse;
    }
}
