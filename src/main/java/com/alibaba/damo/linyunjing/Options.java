/*
 * Holds settings that create passes to native init; each field starts with a default value. Among
 * the setters, only setFeatureMode checks its input, and it throws LyjMobileException when the
 * value is outside 0 to 1. The numeric getters return boxed values, so the int fields are
 * autoboxed when read.
 */
package com.alibaba.damo.linyunjing;

public class Options {
    private Integer minVerifiedMatches = 15;
    private Double cameraHeight = 1.6;
    private Double pixelSize = 0.01;
    private String sceneId = "SceneID";
    /**
     * Package-private, so code in this package can also change it without the setter.
     */
    boolean resizeFlag = true;
    private Integer resizeImgW = 2000;
    private boolean useDepth = true;
    private int featureMode = 0;
    private int mnnMemoryMode = 0;

    private Double maxVisibleDepth = 5.0;

    public Double getCameraHeight() {
        return cameraHeight;
    }

    public Integer getFeatureMode() {
        return featureMode;
    }

    public Double getMaxVisibleDepth() {
        return maxVisibleDepth;
    }

    public Integer getMinVerifiedMatches() {
        return minVerifiedMatches;
    }

    public Integer getMnnMemoryMode() {
        return mnnMemoryMode;
    }

    public Double getPixelSize() {
        return pixelSize;
    }

    public Integer getResizeImgW() {
        return resizeImgW;
    }

    public String getSceneId() {
        return sceneId;
    }

    public boolean isResizeFlag() {
        return resizeFlag;
    }

    public boolean isUseDepth() {
        return useDepth;
    }

    public void setCameraHeight(Double cameraHeight) {
        this.cameraHeight = cameraHeight;
    }

    /**
     * Accepts only 0 or 1. A null argument throws NullPointerException when it is unboxed for the
     * comparison.
     */
    public void setFeatureMode(Integer featureMode) throws LyjMobileException {
        if(featureMode<0 || featureMode>1)
            throw new LyjMobileException("featureMode取值范围为0，1");

        this.featureMode = featureMode;
    }

    /**
     * The primitive argument is autoboxed into the Double field.
     */
    public void setMaxVisibleDepth(double maxVisibleDepth) {
        this.maxVisibleDepth = maxVisibleDepth;
    }

    public void setMinVerifiedMatches(Integer minVerifiedMatches) {
        this.minVerifiedMatches = minVerifiedMatches;
    }

    public void setMnnMemoryMode(int mnnMemoryMode) {
        this.mnnMemoryMode = mnnMemoryMode;
    }

    public void setPixelSize(Double pixelSize) {
        this.pixelSize = pixelSize;
    }

    public void setResizeFlag(boolean resizeFlag) {
        this.resizeFlag = resizeFlag;
    }

    public void setResizeImgW(Integer resizeImgW) {
        this.resizeImgW = resizeImgW;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setUseDepth(boolean useDepth) {
        this.useDepth = useDepth;
    }
}
