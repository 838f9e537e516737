/*
 * Turns raw touches on a RecyclerView into per-item long-press and single-tap callbacks. Every
 * event goes to a GestureDetectorCompat whose listener finds the child under the touch point.
 * Subclasses implement the two abstract callbacks, which receive the item's ViewHolder; taps also
 * pass the x coordinate.
 */
package com.gardarel.vr.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public RecyclerItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false means the listener never takes the gesture, so scrolling and child
        // clicks carry on while the detector still sees each event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemLongPress(RecyclerView.ViewHolder itemViewHolder);

    public abstract void onItemSingleTap(RecyclerView.ViewHolder itemViewHolder, float x);

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            //----------手势操作：长按------------
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A touch over empty space finds no child, and no callback fires.
            if (childView != null) {
                RecyclerView.ViewHolder itemViewHolder = recyclerView.getChildViewHolder(childView);
                onItemLongPress(itemViewHolder);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //----------手势操作：单击------------
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder itemViewHolder = recyclerView.getChildViewHolder(childView);
                // x is in RecyclerView coordinates, which lets a subclass tell which part of a
                // wide item was tapped.
                onItemSingleTap(itemViewHolder, e.getX());
            }
            // Returning true tells the detector the tap was consumed.
            return true;
        }
    }
}
