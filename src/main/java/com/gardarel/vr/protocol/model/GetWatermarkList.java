/*
 * Holds watermark settings: a state code, the selected image, a list of image entries and a logo
 * size, each behind a getter and setter, plus a public uploadMsg field with no accessor.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

public class GetWatermarkList {
    private int watermarkState;
    private String imageSelect;
    private List<String> imgList;
    private int logoSize;
    public String uploadMsg;

    public String getImageSelect() {
        return imageSelect;
    }

    public void setImageSelect(String imageSelect) {
        this.imageSelect = imageSelect;
    }

    public int getWatermarkState() {
        return watermarkState;
    }

    public void setWatermarkState(int watermarkState) {
        this.watermarkState = watermarkState;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object; it is
     * null until set.
     */
    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public int getLogoSize() {
        return logoSize;
    }

    public void setLogoSize(int logoSize) {
        this.logoSize = logoSize;
    }
}
