/*
 * Groups the SecondData layers for one moment. Its second is a Float, whereas Second and
 * SecondData use Double.
 */
package com.gardarel.vr.protocol.model;

import java.util.List;

/**
 * 秒，属性的集合
 */
public class SecondItem {
    private List<SecondData> data;
    private Float second;


    public List<SecondData> getData() {
        return data;
    }

    public Float getSecond() {
        return second;
    }

    public void setData(List<SecondData> data) {
        this.data = data;
    }

    public void setSecond(Float second) {
        this.second = second;
    }
}
