// Stand-in for the obfuscated 360 player library's mutable position (not served here): only the members this app calls.
package f.a.a.m.p;

/**
 * Where a plugin sits in the scene: x/y offsets and depth z in world units, yaw and pitch in
 * degrees. A plugin moved to z 1000 (or 0) is out of sight.
 */
public class a_2 {
    private float x, y, z, yaw, pitch;

    /** Sets x. */
    public a_2 f(float x) { this.x = x; return this; }

    /** Sets y. */
    public a_2 g(float y) { this.y = y; return this; }

    /** Sets z (depth). */
    public a_2 i(float z) { this.z = z; return this; }

    /** Sets yaw. */
    public a_2 b(float yaw) { this.yaw = yaw; return this; }

    /** Sets pitch. */
    public a_2 h(float pitch) { this.pitch = pitch; return this; }

    /** Yaw. */
    public float e() { return yaw; }

    /** Depth z. */
    public float l() { return z; }

    @Override
    public String toString() {
        return "Position(x=" + x + ", y=" + y + ", z=" + z + ", yaw=" + yaw + ", pitch=" + pitch + ")";
    }
}
