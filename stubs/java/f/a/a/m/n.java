// Stand-in for the obfuscated 360 player library's gaze ray (not served here): only the members this app calls.
package f.a.a.m;

/** The gaze ray of a pick, as yaw and pitch in degrees. */
public class n {
    private final float yaw, pitch;

    public n(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    @Override
    public String toString() {
        return "Ray(yaw=" + yaw + ", pitch=" + pitch + ")";
    }
}
