// Stand-in for the obfuscated 360 player library's touch/zoom config (not served here): only the members this app calls.
package f.a.a.m;

/** Zoom limits and drag sensitivity for touch and gaze control. */
public class i_2 {
    private float min = 1f, max = 5f, sensitivity = 1f;

    /** Smallest zoom. */
    public i_2 c(float min) { this.min = min; return this; }

    /** Largest zoom. */
    public i_2 b(float max) { this.max = max; return this; }

    /** Sensitivity. */
    public i_2 a(float sensitivity) { this.sensitivity = sensitivity; return this; }

    @Override
    public String toString() {
        return "TouchConfig(" + min + ".." + max + ", " + sensitivity + ")";
    }
}
