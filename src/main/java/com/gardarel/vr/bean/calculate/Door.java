/*
 * One door: type, height, left and right coordinate lists, and a list of id strings.
 */
package com.gardarel.vr.bean.calculate;

import java.util.List;

public class Door {
    public int type;
    public float height;
    public List<Double> left;
    public List<Double> right;
    public List<String> id;

}
