/*
 * Sets grid-cell margins for a RecyclerView from one spacing value. Whether a cell's outer or
 * inner side gets half spacing depends on whether its adapter position is odd or even, which suits
 * a two-column grid.
 */
package com.gardarel.vr.other;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    /**
     * The false initializer has no effect, because the only constructor always assigns this field.
     */
    private boolean includeEdge = false;

    public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }


    //    以下的方法，第一个参数outRect即要设置的边距，view就是当前item的View视图，parent就是RecyclerView，默认对应的就是getChildLayoutPosition()返回的角标
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // 每个格子先设左边、右边和底部的间距
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;

        // 不需要边缘
        if (!includeEdge) {
            if (parent.getChildLayoutPosition(view) != 0) {
                parent.getChildLayoutPosition(view);
            }
            // Without edges, an even position gets a halved right side and an odd position a
            // halved left side. With spacing 20, position 0 gets left 20, right 10, bottom 20, and
            // position 3 gets left 10, right 20.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = spacing / 2;
            }
            if (parent.getChildLayoutPosition(view) % 2 != 0) {
                outRect.left = spacing / 2;
            }
        // 需要边缘距离
        } else {
            // With edges on, position 0 has all four offsets zeroed and the method returns early,
            // so the parity rules below never touch it.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
                return;
            }
            // 非第一项按奇偶位置减半间距
            if (parent.getChildLayoutPosition(view) % 2 != 0) {
                outRect.right = spacing / 2;
            }
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = spacing / 2;
            }
        }


    }
}
