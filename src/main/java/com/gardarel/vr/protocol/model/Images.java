/*
 * Pairs a preview string with a Cube object, both behind plain accessors; cube stays null until
 * set.
 */
package com.gardarel.vr.protocol.model;

public class Images {
    private String preview;
    private Cube cube;

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public Cube getCube() {
        return cube;
    }

    public void setCube(Cube cube) {
        this.cube = cube;
    }

}
