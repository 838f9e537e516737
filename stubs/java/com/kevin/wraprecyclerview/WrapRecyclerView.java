// Stand-in for the WrapRecyclerView widget (not served here): only the members this app calls.
package com.kevin.wraprecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView meant to hold a header-wrapping adapter ({@link a_2}). */
public class WrapRecyclerView extends RecyclerView {
    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
