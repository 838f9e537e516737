// Stand-in for the 360-camera media SDK's image player parameters (not served here): only the members this app calls.
package com.melsatra.sdkmedia.player.image;

public class ImageParamsBuilder {
    private boolean withSwitchingAnimation;
    private int renderModelType;
    private int screenRatioX;
    private int screenRatioY;
    private String urlForPlay;

    public ImageParamsBuilder setWithSwitchingAnimation(boolean withSwitchingAnimation) {
        this.withSwitchingAnimation = withSwitchingAnimation;
        return this;
    }

    public ImageParamsBuilder setRenderModelType(int renderModelType) {
        this.renderModelType = renderModelType;
        return this;
    }

    public ImageParamsBuilder setScreenRatio(int ratioX, int ratioY) {
        this.screenRatioX = ratioX;
        this.screenRatioY = ratioY;
        return this;
    }

    /** Plays this file instead of the work's own (e.g. a generated HDR image). */
    public ImageParamsBuilder setUrlForPlay(String urlForPlay) {
        this.urlForPlay = urlForPlay;
        return this;
    }
}
