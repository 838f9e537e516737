// Stand-in for the ByRecyclerView divider decoration (not served here): only the members this app calls.
package me.jingbin.library.e;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a drawable between rows (vertical lists) or columns (horizontal lists). The first
 * headerNoShowSize rows and the last footerNoShowSize rows get no divider.
 */
public class b_2 extends RecyclerView.ItemDecoration {
    private final Context context;
    private final int orientation;
    private final int headerNoShowSize;
    private final int footerNoShowSize;
    private Drawable divider;

    public b_2(Context context, int orientation, int headerNoShowSize) {
        this(context, orientation, headerNoShowSize, 0);
    }

    public b_2(Context context, int orientation, int headerNoShowSize, int footerNoShowSize) {
        this.context = context;
        this.orientation = orientation;
        this.headerNoShowSize = headerNoShowSize;
        this.footerNoShowSize = footerNoShowSize;
    }

    /** Sets the divider drawable. */
    public b_2 a(int drawableRes) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        return this;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (divider == null || adapter == null || position == RecyclerView.NO_POSITION) {
            return false;
        }
        return position >= headerNoShowSize && position < adapter.getItemCount() - footerNoShowSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
