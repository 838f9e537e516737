/*
 * Wraps a list of Double arrays; this class fixes neither the array length nor what each element
 * means.
 */
package com.gardarel.vr.bean;

import java.util.List;

public class DrawData {
    private List<Double[]> ThreeDData;

    public List<Double[]> getThreeDData() {
        return ThreeDData;
    }

    public void setThreeDData(List<Double[]> threeDData) {
        ThreeDData = threeDData;
    }
}
