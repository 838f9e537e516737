// Stand-in for the BaseRecyclerViewAdapterHelper 2.x load-more footer view (not served here): only the members this app calls.
package com.chad.library.adapter.base.c;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Describes the load-more footer: a layout with three child views (loading, load failed, no more
 * data). The adapter keeps the footer's state here and shows the matching child.
 */
public abstract class a_2 {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;
    private boolean endGone = false;

    /** Layout of the footer. */
    public abstract int a();

    /** Id of the view shown while loading. */
    protected abstract int b();

    /** Id of the view shown when loading failed (tapping it retries). */
    protected abstract int c();

    /** Id of the view shown when there is no more data. */
    protected abstract int e();

    public int getLoadMoreStatus() {
        return status;
    }

    public void setLoadMoreStatus(int status) {
        this.status = status;
    }

    public boolean isLoadEndGone() {
        return endGone;
    }

    public void setLoadEndGone(boolean gone) {
        this.endGone = gone;
    }

    /** Creates the footer view; the default inflates {@link #a()}. */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(a(), parent, false);
    }

    public int getLoadingViewId() {
        return b();
    }

    public int getLoadFailViewId() {
        return c();
    }

    public int getLoadEndViewId() {
        return e();
    }

    /** Shows the child that matches the current status. */
    public void convert(BaseViewHolder holder) {
        show(holder, b(), status == STATUS_LOADING || status == STATUS_DEFAULT);
        show(holder, c(), status == STATUS_FAIL);
        show(holder, e(), status == STATUS_END && !endGone);
    }

    private static void show(BaseViewHolder holder, int id, boolean visible) {
        View v = holder.itemView.findViewById(id);
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
