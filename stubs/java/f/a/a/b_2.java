// Stand-in for the obfuscated 360 player library's director factory (not served here): only the members this app calls.
package f.a.a;

/** Makes the director (initial camera set-up) for a projection mode. */
public abstract class b_2 {
    public abstract a_2 a(int mode);
}
