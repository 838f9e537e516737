/*
 * Holds x, y and z coordinates and an ry value for the item with the given id.
 */
package com.gardarel.vr.bean;

public class CommitSceneLocation {
    public float x;
    public float y;
    public float z;
    public float ry;
    public String id;
}
