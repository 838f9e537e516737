// Stand-in for the obfuscated 360 player library's position factory (not served here): only the members this app calls.
package f.a.a.m;

/** Creates positions for plugins. */
public final class k {
    private k() {
    }

    /** A new mutable position at the origin. */
    public static f.a.a.m.p.a_2 c() {
        return new f.a.a.m.p.a_2();
    }
}
