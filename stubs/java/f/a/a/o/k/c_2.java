// Stand-in for the obfuscated 360 player library's view hotspot (not served here): only the members this app calls.
package f.a.a.o.k;

import android.view.View;
import android.view.ViewGroup;

import f.a.a.m.o;

/** A hotspot that shows an Android view in the scene. */
public abstract class c_2 extends f.a.a.o.b_2 implements a_2 {
    private final View view;
    private final String tag, title;

    protected c_2(o builder) {
        super(builder.position);
        view = builder.view;
        tag = builder.tag;
        title = builder.title;
        width = builder.width;
        height = builder.height;
        if (view != null && builder.widthPx > 0 && builder.heightPx > 0) {
            // Lay the view out at its texture size, as the renderer would before drawing it.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(builder.widthPx, builder.heightPx));
            }
            view.measure(View.MeasureSpec.makeMeasureSpec(builder.widthPx, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(builder.heightPx, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, builder.widthPx, builder.heightPx);
        }
    }

    /** The attached view, cast to the given class. */
    public <T extends View> T a(Class<T> cls) {
        return cls.cast(view);
    }

    /** Redraws the view (its texture) after the app changed it. */
    public void d() {
        if (view != null) view.postInvalidate();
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
