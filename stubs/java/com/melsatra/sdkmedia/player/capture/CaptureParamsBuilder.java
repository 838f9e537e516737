// Stand-in for the 360-camera media SDK's live preview parameters (not served here): only the members this app calls.
package com.melsatra.sdkmedia.player.capture;

public class CaptureParamsBuilder {
    private String cameraType;
    private String mediaOffset;
    private boolean cameraSelfie;
    private int stabType;
    private boolean stabEnabled;
    private int renderModelType;

    public CaptureParamsBuilder setCameraType(String cameraType) {
        this.cameraType = cameraType;
        return this;
    }

    public CaptureParamsBuilder setMediaOffset(String mediaOffset) {
        this.mediaOffset = mediaOffset;
        return this;
    }

    public CaptureParamsBuilder setCameraSelfie(boolean cameraSelfie) {
        this.cameraSelfie = cameraSelfie;
        return this;
    }

    public CaptureParamsBuilder setStabType(int stabType) {
        this.stabType = stabType;
        return this;
    }

    public CaptureParamsBuilder setStabEnabled(boolean stabEnabled) {
        this.stabEnabled = stabEnabled;
        return this;
    }

    public CaptureParamsBuilder setRenderModelType(int renderModelType) {
        this.renderModelType = renderModelType;
        return this;
    }
}
