/*
 * Pairs a screenshot location string with the Double time in seconds at which it applies; both
 * stay null until set.
 */
package com.gardarel.vr.protocol.model;

/**
 * 秒(time)对应图片(pic)
 */
public class Second {

    /**
     * pic地址
     */
    private String screenshot;
    /**
     * time秒
     */
    private Double second;

    public String getScreenshot() {
        return screenshot;
    }

    public Double getSecond() {
        return second;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public void setSecond(Double second) {
        this.second = second;
    }
}
