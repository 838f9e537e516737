/*
 * One entry in a list of floor-plan groups, with its id, door status and name.
 */
package com.gardarel.vr.bean;

/**
 * 多个户型图的grouplist数据
 * {"id":"1702592155",
 * "door_status":"0",
 * "name":"6-1-3"}
 */
public class GroupModel {
    public String id;
    public int door_status;
    public String name;
}
