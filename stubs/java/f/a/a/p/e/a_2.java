// Stand-in for the obfuscated 360 player library's projection strategy (not served here): only the members this app calls.
package f.a.a.p.e;

/** A custom projection that a projection factory hands to the library for a custom mode. */
public abstract class a_2 {
}
