// Stand-in for the obfuscated 360 player library's projection factory (not served here): only the members this app calls.
package f.a.a.p.e;

/** Supplies a projection for a custom projection mode, or null when it does not know the mode. */
public interface d_2 {
    a_2 a(int mode);
}
