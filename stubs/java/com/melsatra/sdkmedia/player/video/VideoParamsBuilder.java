// Stand-in for the 360-camera media SDK's video player parameters (not served here): only the members this app calls.
package com.melsatra.sdkmedia.player.video;

public class VideoParamsBuilder {
    private boolean withSwitchingAnimation;
    private int renderModelType;
    private int screenRatioX;
    private int screenRatioY;

    public VideoParamsBuilder setWithSwitchingAnimation(boolean withSwitchingAnimation) {
        this.withSwitchingAnimation = withSwitchingAnimation;
        return this;
    }

    public VideoParamsBuilder setRenderModelType(int renderModelType) {
        this.renderModelType = renderModelType;
        return this;
    }

    public VideoParamsBuilder setScreenRatio(int ratioX, int ratioY) {
        this.screenRatioX = ratioX;
        this.screenRatioY = ratioY;
        return this;
    }
}
