/*
 * One space in a room structure: its walls, origin, panorama height, label, alias and texture,
 * plus Location lists for connections and shots.
 */
package com.gardarel.vr.bean.calculate;

import com.huantansheng.easyphotos.models.sticker.entity.Location;

import java.util.List;

public class SpaceCalculate {
    /**
     * Walls, origin and pano_height are private with accessors, while the rest are public fields.
     * Unset lists are null and pano_height defaults to 0.
     */
    private List<Walls> walls;
    private Location origin;
    private double pano_height;
    public String label;
    public String alias;
    public String texture;
    public List<Location> connections;
    public List<Location> shots;

    public Location getOrigin() {
        return origin;
    }

    public double getPano_height() {
        return pano_height;
    }

    public List<Walls> getWalls() {
        return walls;
    }

    public void setOrigin(Location origin) {
        this.origin = origin;
    }

    public void setPano_height(double pano_height) {
        this.pano_height = pano_height;
    }

    public void setWalls(List<Walls> walls) {
        this.walls = walls;
    }
}
