/*
 * Top-level room structure with a list of SpaceCalculate groups and a list of Location
 * connections.
 */
package com.gardarel.vr.bean.calculate;

import com.huantansheng.easyphotos.models.sticker.entity.Location;

import java.util.List;

public class RoomJson {
    public List<SpaceCalculate> groups;
    public List<Location> connections;
}
