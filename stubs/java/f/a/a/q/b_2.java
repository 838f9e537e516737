// Stand-in for the obfuscated 360 player library's texture holder (not served here): only the members this app calls.
package f.a.a.q;

import android.graphics.Bitmap;

/**
 * Holds the bitmaps handed to the library: one for a flat panorama, six for a cube map (face
 * 0..5). There is no GL here, so the bitmaps are only kept, never uploaded.
 */
public class b_2 {

    /** Largest texture side reported to the app when no GL context can be asked. */
    public static final int MAX_TEXTURE_SIZE = 4096;

    /** Callback through which the app hands over the bitmap for one face. */
    public interface d_2 {
        /** Receives the bitmap for this face. */
        void a(Bitmap bitmap);

        /** Largest width or height a bitmap may have. */
        int b();
    }

    private final Bitmap[] faces = new Bitmap[6];

    /** The callback for one face; face 0 is also the single flat texture. */
    public d_2 a(final int face) {
        return new d_2() {
            @Override
            public void a(Bitmap bitmap) {
                synchronized (faces) {
                    faces[face] = bitmap;
                }
            }

            @Override
            public int b() {
                return MAX_TEXTURE_SIZE;
            }
        };
    }

    /** Drops the references (the bitmaps belong to the app, so they are not recycled). */
    public void a() {
        synchronized (faces) {
            java.util.Arrays.fill(faces, null);
        }
    }
}
