// Stand-in for the obfuscated 360 player library's pinch config (not served here): only the members this app calls.
package f.a.a.m;

/** Whether pinch zoom is on, and its damping. */
public class a_2 {
    private boolean enabled = true;
    private float damping = 1f;

    public a_2 a(boolean enabled) { this.enabled = enabled; return this; }

    public a_2 a(float damping) { this.damping = damping; return this; }

    @Override
    public String toString() {
        return "PinchConfig(" + enabled + ", " + damping + ")";
    }
}
