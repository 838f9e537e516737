// Stand-in for the obfuscated 360 player library's hotspot interface (not served here): only the members this app calls.
package f.a.a.o.k;

/** A plugin the gaze can hit. */
public interface a_2 {
    String getTag();

    String getTitle();
}
