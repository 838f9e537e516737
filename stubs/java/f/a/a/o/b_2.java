// Stand-in for the obfuscated 360 player library's plugin base (not served here): only the members this app calls.
package f.a.a.o;

/** Something placed in the scene; c is where it sits, width × height its size in world units. */
public abstract class b_2 {
    public f.a.a.m.p.a_2 c;
    protected float width = 1f, height = 1f;

    /** Distance at which the view ray of a camera at yaw/pitch meets this plugin, or -1. */
    public float hit(float cameraYaw, float cameraPitch) {
        return c.hit(cameraYaw, cameraPitch, width, height);
    }

    protected b_2(f.a.a.m.p.a_2 position) {
        c = position != null ? position : new f.a.a.m.p.a_2();
    }
}
