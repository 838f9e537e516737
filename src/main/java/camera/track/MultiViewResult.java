// The media SDK's camera keyframe, written here from its callers: view state at a source time, with the members this app calls.
// Angles in radians; x(), y(), z() are the older accessor names of preRoll, fov and distance.
package camera.track;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class MultiViewResult implements Serializable, Cloneable {

    public double time;
    public float yaw;
    public float pitch;
    public float roll;
    public float preRoll;
    public float fov;
    public float distance;
    public double[] extras;
    public float rollOffset;
    public float startWeight;
    public float endWeight;

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getRoll() {
        return roll;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public float getPreRoll() {
        return preRoll;
    }

    public void setPreRoll(float preRoll) {
        this.preRoll = preRoll;
    }

    public float getFov() {
        return fov;
    }

    public void setFov(float fov) {
        this.fov = fov;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /** Narrows to float and goes through setDistance(float), so overrides see it. */
    public void setDistance(double distance) {
        setDistance((float) distance);
    }

    public double[] getExtras() {
        return extras;
    }

    public double time() {
        return getTime();
    }

    public float x() {
        return getPreRoll();
    }

    public float y() {
        return getFov();
    }

    public float z() {
        return getDistance();
    }

    public float yaw() {
        return getYaw();
    }

    public float pitch() {
        return getPitch();
    }

    public float roll() {
        return getRoll();
    }

    /** A field-by-field copy; extras is copied too. */
    @Override
    public MultiViewResult clone() {
        try {
            MultiViewResult copy = (MultiViewResult) super.clone();
            copy.extras = extras == null ? null : extras.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Equal when every value is equal (Segment compares and hashes its keyframe lists with this). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MultiViewResult)) {
            return false;
        }
        MultiViewResult p = (MultiViewResult) o;
        return Double.compare(getTime(), p.getTime()) == 0 && Float.compare(getYaw(), p.getYaw()) == 0
                && Float.compare(getPitch(), p.getPitch()) == 0 && Float.compare(getRoll(), p.getRoll()) == 0
                && Float.compare(getPreRoll(), p.getPreRoll()) == 0 && Float.compare(getFov(), p.getFov()) == 0
                && Float.compare(getDistance(), p.getDistance()) == 0 && Arrays.equals(getExtras(), p.getExtras())
                && Float.compare(rollOffset, p.rollOffset) == 0 && Float.compare(startWeight, p.startWeight) == 0
                && Float.compare(endWeight, p.endWeight) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTime(), getYaw(), getPitch(), getRoll(), getPreRoll(), getFov(), getDistance(),
                Arrays.hashCode(getExtras()), rollOffset, startWeight, endWeight);
    }

    @NonNull
    @Override
    public String toString() {
        return "MultiViewResult{time=" + time + ", yaw=" + yaw + ", pitch=" + pitch + ", roll=" + roll + ", preRoll=" + preRoll
                + ", fov=" + fov + ", distance=" + distance + ", extras=" + Arrays.toString(extras) + "}";
    }
}
