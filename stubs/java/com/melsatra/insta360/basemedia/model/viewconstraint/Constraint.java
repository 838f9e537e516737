// Stand-in for the media SDK's view constraint (not served here): fov and distance ranges with their defaults (fov in radians).
package com.melsatra.insta360.basemedia.model.viewconstraint;

public class Constraint {

    private final float minFov;
    private final float maxFov;
    private final float defaultFov;
    private final float minDistance;
    private final float maxDistance;
    private final float defaultDistance;

    public Constraint(float minFov, float maxFov, float defaultFov, float minDistance, float maxDistance, float defaultDistance) {
        this.minFov = minFov;
        this.maxFov = maxFov;
        this.defaultFov = defaultFov;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        this.defaultDistance = defaultDistance;
    }

    public float getDefaultFov() {
        return defaultFov;
    }

    public float getDefaultDistance() {
        return defaultDistance;
    }
}
