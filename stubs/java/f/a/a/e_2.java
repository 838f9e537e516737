// Stand-in for the obfuscated 360 player library's camera (not served here): only the members this app calls.
package f.a.a;

/** The virtual camera: near plane, eye distance and orientation in degrees. */
public class e_2 {
    private float near, eyeZ, pitch, yaw, roll;

    /** Near plane. */
    public float k() { return near; }

    /** Eye distance. */
    public float h() { return eyeZ; }

    /** Pitch. */
    public float l() { return pitch; }

    /** Yaw. */
    public float n() { return yaw; }

    /** Roll. */
    public float m() { return roll; }

    public e_2 c(float eyeZ) { this.eyeZ = eyeZ; return this; }

    public e_2 f(float near) { this.near = near; return this; }

    public e_2 g(float pitch) { this.pitch = pitch; return this; }

    public e_2 i(float yaw) { this.yaw = yaw; return this; }

    public e_2 h(float roll) { this.roll = roll; return this; }
}
