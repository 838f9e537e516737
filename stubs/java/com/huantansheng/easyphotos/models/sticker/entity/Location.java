// Stand-in for the app-modified EasyPhotos sticker library's placement entity (not served here): only the members this app calls.
package com.huantansheng.easyphotos.models.sticker.entity;

import java.util.List;

/**
 * A placement in room coordinates, read from the engine's room JSON: position (x, y[, z]), rotation, size and
 * direction. It is also a shot point (the fields of a_2), since the room JSON lists shots and doors with it.
 */
public class Location extends a_2 {
    public List<Double> position;
    public Rotation rotation;
    public List<Double> size;
    public List<Double> direction;

    /** Angles in degrees; y is the turn in the floor plane (what a sticker's rotation maps to). */
    public static class Rotation {
        public float x;
        public float y;
        public float z;
        public float yaw;
        public float pitch;
        public float roll;
    }
}
