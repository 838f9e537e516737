/*
 * Floor-plan geometry for one panorama: camera and wall heights, the panorama's pixel width and
 * height, the source image name, and DrawData lists for doors and wall lines. Every property is a
 * private field with a plain getter and setter and no checks, so any value, including a null list,
 * is stored as given.
 */
package com.gardarel.vr.bean;

import java.util.List;

public class LayoutData {
    private float camHeight;
    /**
     * Doors and wall lines share the DrawData type, so only the list a DrawData sits in tells them
     * apart.
     */
    private List<DrawData> doors;
    private String originImageName;
    /**
     * Until they are set, the numbers read as 0 and the lists and name as null, so callers must
     * check before they iterate or divide.
     */
    private int panoHeight;
    private int panoWidth;
    private float wallHeight;
    private List<DrawData> wallLines;

    public float getCamHeight() {
        return camHeight;
    }

    public List<DrawData> getDoors() {
        return doors;
    }

    public String getOriginImageName() {
        return originImageName;
    }

    public int getPanoHeight() {
        return panoHeight;
    }

    public int getPanoWidth() {
        return panoWidth;
    }

    public float getWallHeight() {
        return wallHeight;
    }

    public List<DrawData> getWallLines() {
        return wallLines;
    }

    public void setCamHeight(float camHeight) {
        this.camHeight = camHeight;
    }

    public void setDoors(List<DrawData> doors) {
        this.doors = doors;
    }

    public void setOriginImageName(String originImageName) {
        this.originImageName = originImageName;
    }

    public void setPanoHeight(int panoHeight) {
        this.panoHeight = panoHeight;
    }

    public void setPanoWidth(int panoWidth) {
        this.panoWidth = panoWidth;
    }

    public void setWallHeight(float wallHeight) {
        this.wallHeight = wallHeight;
    }

    public void setWallLines(List<DrawData> wallLines) {
        this.wallLines = wallLines;
    }
}
