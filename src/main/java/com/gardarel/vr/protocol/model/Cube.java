package com.gardarel.vr.protocol.model;

/**
 * Image urls of the six cube faces of a panorama: back, down, front, left, right, up.
 */
public class Cube {
    private String b;
    private String d;
    private String f;
    private String l;
    private String r;
    private String u;

    public String getB() {
        return b;
    }

    public String getD() {
        return d;
    }

    public String getF() {
        return f;
    }

    public String getL() {
        return l;
    }

    public String getR() {
        return r;
    }

    public String getU() {
        return u;
    }
}
