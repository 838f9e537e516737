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

    /**
     * Where the view ray of a camera at yaw/pitch (degrees; yaw 0 pitch 0 looks down -z, a
     * plugin at the same yaw sits straight ahead) meets a plugin of width × height here: its
     * distance, or -1 when it misses or the plugin is out of sight (z 0 or above).
     */
    public float hit(float cameraYaw, float cameraPitch, float width, float height) {
        if (z >= 0) return -1;
        double cy = Math.toRadians(cameraYaw - yaw), cp = Math.toRadians(cameraPitch);
        double dx = -Math.sin(cy) * Math.cos(cp), dy = Math.sin(cp), dz = -Math.cos(cy) * Math.cos(cp);
        double p = Math.toRadians(-pitch);
        double ly = dy * Math.cos(p) - dz * Math.sin(p), lz = dy * Math.sin(p) + dz * Math.cos(p);
        if (lz >= 0) return -1;
        double t = z / lz;
        boolean inside = Math.abs(t * dx - x) <= width / 2 && Math.abs(t * ly - y) <= height / 2;
        return inside ? (float) t : -1;
    }

    @Override
    public String toString() {
        return "Position(x=" + x + ", y=" + y + ", z=" + z + ", yaw=" + yaw + ", pitch=" + pitch + ")";
    }
}
