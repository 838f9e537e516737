// Stand-in for the obfuscated 360 player library's director (not served here): only the members this app calls.
package f.a.a;

/** Initial camera set-up for a projection, built through n(). */
public class a_2 {
    private final float pitch;

    private a_2(float pitch) {
        this.pitch = pitch;
    }

    public static a_3 n() {
        return new a_3();
    }

    /** Applies this set-up to a camera. */
    void a(e_2 camera) {
        camera.g(pitch);
    }

    /** Builder of a director. */
    public static class a_3 {
        private float pitch;

        /** Initial pitch in degrees. */
        public a_3 a(float pitch) {
            this.pitch = pitch;
            return this;
        }

        public a_2 a() {
            return new a_2(pitch);
        }
    }
}
