package com.gardarel.vr.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout managers and spacing for the app's lists.
 */
public class RecyclerUtils {

    /** A linear list, horizontal or vertical. */
    public static void setup(RecyclerView recyclerView, boolean horizontal) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
                horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
    }

    /** A vertical grid of spanCount columns with spacing pixels around and between the cells. */
    public static void setupGrid(RecyclerView recyclerView, int spanCount, int spacing) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        recyclerView.addItemDecoration(new GridSpacing(spanCount, spacing));
    }

    /**
     * One column or row per line when spanCount is 1 or less, otherwise a grid; orientation is
     * RecyclerView.HORIZONTAL (0) or VERTICAL (1).
     */
    public static void setupLayoutManager(RecyclerView recyclerView, int spanCount, int orientation) {
        if (spanCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount, orientation, false));
        }
    }

    /** Equal gaps between cells and at the outer edges of a vertical grid. */
    static class GridSpacing extends RecyclerView.ItemDecoration {
        private final int spanCount;
        private final int spacing;

        GridSpacing(int spanCount, int spacing) {
            this.spanCount = Math.max(1, spanCount);
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position < 0) return;
            int column = position % spanCount;
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
    }
}
