// Stand-in for the graphics engine's view transform (not served here): yaw, pitch, roll (radians), distance and fov of a view camera.
package com.melsatra.graphicpath.render.engine;

public class Transform {

    private float yaw;
    private float pitch;
    private float roll;
    private float distance;
    private float fov;

    public Transform() {
    }

    public Transform(float yaw, float pitch, float roll, float distance, float fov) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
        this.distance = distance;
        this.fov = fov;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public float getDistance() {
        return distance;
    }

    public float getFov() {
        return fov;
    }

    @Override
    public String toString() {
        return "Transform{yaw=" + yaw + ", pitch=" + pitch + ", roll=" + roll + ", distance=" + distance + ", fov=" + fov + "}";
    }
}
