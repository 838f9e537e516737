// Stand-in for the obfuscated 360 player library's multi-fisheye projection (not served here): only the members this app calls.
package f.a.a.p.e;

import com.asha.vrlib.common.MDDirection;

/** Multi-fisheye projection: lens radius (fraction of the frame) and lens direction. */
public class f_2 extends a_2 {
    private final float radius;
    private final MDDirection direction;

    public f_2(float radius, MDDirection direction) {
        this.radius = radius;
        this.direction = direction;
    }

    @Override
    public String toString() {
        return "MultiFisheye(" + radius + ", " + direction + ")";
    }
}
