// Stand-in for the obfuscated 360 player library's button hotspot (not served here): only the members this app calls.
package f.a.a.o;

import android.view.View;

import f.a.a.m.o;

/** A gaze button with an on/off state (selected, or disabled for paging buttons). */
public class j_2 extends b_2 implements f.a.a.o.k.a_2 {
    private final View view;
    private final String tag, title;
    private boolean state;

    public j_2(o builder) {
        super(builder.position);
        view = builder.view;
        tag = builder.tag;
        title = builder.title;
        width = builder.width;
        height = builder.height;
    }

    /** Sets the state; the view shows it as its selected state. */
    public void a(boolean state) {
        this.state = state;
        if (view != null) view.setSelected(state);
    }

    /** The state. */
    public boolean d() {
        return state;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
