/*
 * Stands in for a keyframe whose real point is produced on demand by a PointSource. Every getter,
 * setter, clone and toString first calls resolve, which asks the source for a point and caches it;
 * after that, all reads and writes pass straight to the resolved point. While the source returns
 * null, setters keep values in the inherited fields and raise one flag per field, and the next
 * successful resolve copies just the flagged values onto the new point.
 */
package camera.track;

import androidx.annotation.NonNull;

public class LazyKeyframe extends MultiViewResult {

    public interface PointSource {
        public MultiViewResult create();
    }

    public PointSource source;
    /**
     * Null until the source yields a point; once set, it is never replaced.
     */
    public MultiViewResult resolvedPoint;
    /**
     * Each flag marks a field written while unresolved, so resolve replays only values the caller
     * actually set and not defaults.
     */
    public boolean preRollSet;
    public boolean timeSet;
    public boolean yawSet;
    public boolean pitchSet;
    public boolean rollSet;
    public boolean fovSet;
    public boolean distanceSet;

    public LazyKeyframe(PointSource source) {
        this.source = source;
    }

    public final void resolve() {
        // A null result is not recorded, so the source is asked again on every later access until
        // it returns a point.
        if (resolvedPoint == null) {
            resolvedPoint = source.create();
            if (resolvedPoint != null) {
                // Example: setYaw(30) while create returns null stores yaw 30 and sets yawSet;
                // when create later returns a point, its yaw becomes 30 and its other fields keep
                // the source's values.
                if (timeSet) {
                    resolvedPoint.setTime(time);
                }
                if (yawSet) {
                    resolvedPoint.setYaw(yaw);
                }
                if (pitchSet) {
                    resolvedPoint.setPitch(pitch);
                }
                if (rollSet) {
                    resolvedPoint.setRoll(roll);
                }
                if (preRollSet) {
                    resolvedPoint.setPreRoll(preRoll);
                }
                if (fovSet) {
                    resolvedPoint.setFov(fov);
                }
                if (distanceSet) {
                    resolvedPoint.setDistance(distance);
                }
            }
        }
    }


    @Override
    public MultiViewResult clone() {
        // Once resolved, this clones the resolved point rather than this wrapper.
        resolve();
        if (resolvedPoint != null) {
            return resolvedPoint.clone();
        } else {
            // Still unresolved: the copy shares the source and gets only the flagged values; each
            // setter on it calls resolve, so the source may be queried again here.
            LazyKeyframe result = new LazyKeyframe(source);
            if (timeSet) {
                result.setTime(getTime());
            }
            if (yawSet) {
                result.setYaw(getYaw());
            }
            if (pitchSet) {
                result.setPitch(getPitch());
            }
            if (rollSet) {
                result.setRoll(getRoll());
            }
            if (preRollSet) {
                result.setPreRoll(getPreRoll());
            }
            if (fovSet) {
                result.setFov(getFov());
            }
            if (distanceSet) {
                result.setDistance(getDistance());
            }
            return result;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Even printing triggers resolve, so calling toString can invoke the source.
        resolve();
        if (resolvedPoint != null) {
            return "lazyStatePoint: " + resolvedPoint.toString();
        } else {
            return "lazyStatePoint not get: " + super.toString();
        }
    }

    @Override
    public float getPitch() {
        resolve();
        return resolvedPoint != null ? resolvedPoint.getPitch() : pitch;
    }

    @Override
    public float getDistance() {
        resolve();
        return resolvedPoint != null ? resolvedPoint.getDistance() : distance;
    }

    @Override
    public float getFov() {
        resolve();
        return resolvedPoint != null ? resolvedPoint.getFov() : fov;
    }

    @Override
    public float getPreRoll() {
        resolve();
        return resolvedPoint != null ? resolvedPoint.getPreRoll() : preRoll;
    }

    @Override
    public double[] getExtras() {
        resolve();
        // Extras have no set flag, so resolve and clone never carry them over to the resolved
        // point or the copy.
        return resolvedPoint != null ? resolvedPoint.getExtras() : extras;
    }

    @Override
    public float getYaw() {
        resolve();
        return resolvedPoint != null ? resolvedPoint.getYaw() : yaw;
    }

    @Override
    public double getTime() {
        resolve();
        return resolvedPoint != null ? resolvedPoint.getTime() : time;
    }

    @Override
    public float getRoll() {
        resolve();
        return resolvedPoint != null ? resolvedPoint.getRoll() : roll;
    }

    @Override
    public void setPitch(float pitch) {
        // Resolving first means a value written once the point exists goes to that point and
        // leaves the local field and flag untouched.
        resolve();
        if (resolvedPoint != null) {
            resolvedPoint.setPitch(pitch);
        } else {
            pitchSet = true;
            this.pitch = pitch;
        }
    }

    @Override
    public void setDistance(float distance) {
        resolve();
        if (resolvedPoint != null) {
            resolvedPoint.setDistance(distance);
        } else {
            distanceSet = true;
            this.distance = distance;
        }
    }

    @Override
    public void setFov(float fov) {
        resolve();
        if (resolvedPoint != null) {
            resolvedPoint.setFov(fov);
        } else {
            fovSet = true;
            this.fov = fov;
        }
    }

    @Override
    public void setRoll(float roll) {
        resolve();
        if (resolvedPoint != null) {
            resolvedPoint.setRoll(roll);
        } else {
            rollSet = true;
            this.roll = roll;
        }
    }

    @Override
    public void setPreRoll(float preRoll) {
        resolve();
        if (resolvedPoint != null) {
            resolvedPoint.setPreRoll(preRoll);
        } else {
            preRollSet = true;
            this.preRoll = preRoll;
        }
    }

    @Override
    public void setYaw(float yaw) {
        resolve();
        if (resolvedPoint != null) {
            resolvedPoint.setYaw(yaw);
        } else {
            yawSet = true;
            this.yaw = yaw;
        }
    }

    @Override
    public void setTime(double time) {
        resolve();
        if (resolvedPoint != null) {
            resolvedPoint.setTime(time);
        } else {
            timeSet = true;
            this.time = time;
        }
    }
}
