// Stand-in for the BaseRecyclerViewAdapterHelper 2.x view holder (not served here): only the members this app calls.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Row holder with cached child lookups and one-line setters. Children registered with {@link #a(int)}
 * report their clicks to the adapter's child-click listener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Set<Integer> childClickIds = new LinkedHashSet<>();
    BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    /** Finds a child view by id (cached). */
    @SuppressWarnings("unchecked")
    public <V extends View> V b(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (V) view;
    }

    /** Sets the text of a TextView child. */
    public BaseViewHolder a(int viewId, CharSequence value) {
        TextView view = b(viewId);
        view.setText(value);
        return this;
    }

    /** Shows the child, or hides it with GONE. */
    public BaseViewHolder a(int viewId, boolean visible) {
        View view = b(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Shows the child, or hides it with INVISIBLE (it keeps its space). */
    public BaseViewHolder b(int viewId, boolean visible) {
        View view = b(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Sets a background colour. */
    public BaseViewHolder a(int viewId, int color) {
        View view = b(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /** Sets a background resource (drawable or colour). */
    public BaseViewHolder b(int viewId, int backgroundRes) {
        View view = b(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /** Sets the image of an ImageView child (other views get it as background). */
    public BaseViewHolder c(int viewId, int imageResId) {
        View view = b(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(imageResId);
        } else {
            view.setBackgroundResource(imageResId);
        }
        return this;
    }

    /** Sets the text colour of a TextView child. */
    public BaseViewHolder d(int viewId, int textColor) {
        TextView view = b(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /** Makes a child clickable; its clicks go to the adapter's child-click listener. */
    public BaseViewHolder a(int viewId) {
        childClickIds.add(viewId);
        View view = b(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null) {
                        adapter.dispatchChildClick(BaseViewHolder.this, v);
                    }
                }
            });
        }
        return this;
    }

    public Set<Integer> getChildClickViewIds() {
        return childClickIds;
    }
}
