/*
 * Holds the resolution setting for each capture mode as text, one private String per mode with a
 * plain getter and setter. Values are stored and returned unchanged and are never parsed into
 * width and height, so any format check belongs to the caller; an unset mode reads as null.
 */
package com.gardarel.vr.protocol.model;

public class GetResolutionResult {

    private String resolutionphoto;
    private String resolutionvideo;
    private String resolutionvideo_feye;
    private String resolutionvideo_lapse_time;

    public String getResolutionphoto() {
        return resolutionphoto;
    }

    public void setResolutionphoto(String resolutionphoto) {
        this.resolutionphoto = resolutionphoto;
    }

    public String getResolutionvideo() {
        return resolutionvideo;
    }

    public void setResolutionvideo(String resolutionvideo) {
        this.resolutionvideo = resolutionvideo;
    }

    public String getResolutionvideo_feye() {
        return resolutionvideo_feye;
    }

    public void setResolutionvideo_feye(String resolutionvideo_feye) {
        this.resolutionvideo_feye = resolutionvideo_feye;
    }

    public String getResolutionvideo_lapse_time() {
        return resolutionvideo_lapse_time;
    }

    public void setResolutionvideo_lapse_time(String resolutionvideo_lapse_time) {
        this.resolutionvideo_lapse_time = resolutionvideo_lapse_time;
    }
}
