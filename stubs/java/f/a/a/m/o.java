// Stand-in for the obfuscated 360 player library's view-plugin builder (not served here): only the members this app calls.
package f.a.a.m;

import android.view.View;

/** Collects what a view plugin needs: the Android view and its pixel size, world size, position, tag and title. */
public class o {
    public View view;
    public int widthPx, heightPx;
    public float width = 1f, height = 1f;
    public f.a.a.m.p.a_2 position;
    public String tag, title;

    public static o a() {
        return new o();
    }

    /** The view, laid out at width × height pixels. */
    public o a(View view, int width, int height) {
        this.view = view;
        this.widthPx = width;
        this.heightPx = height;
        return this;
    }

    /** Size in world units. */
    public o a(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public o a(f.a.a.m.p.a_2 position) {
        this.position = position;
        return this;
    }

    /** Tag. */
    public o b(String tag) {
        this.tag = tag;
        return this;
    }

    /** Title. */
    public o a(String title) {
        this.title = title;
        return this;
    }
}
