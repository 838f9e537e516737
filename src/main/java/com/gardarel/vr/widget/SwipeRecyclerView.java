package com.gardarel.vr.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.gardarel.vr.R;

/**
 * RecyclerView whose rows open a right-hand menu (panelRight, or the row's last child) when swiped
 * to the left. Tapping the open menu reports the row to the RightClickListener; touching anywhere
 * else, or scrolling the list, closes it. Item drag (ItemTouchHelper) takes precedence over swipes.
 */
public class SwipeRecyclerView extends RecyclerView {

    public interface RightClickListener {
        /**
         * id is the row's String tag, or null when it has none.
         */
        void onRightClick(int position, String id);
    }

    /**
     * How far the current row is swiped open, in px; 0 when no menu is open.
     */
    public int scrollOffset;

    private RightClickListener rightClickListener;
    private final int touchSlop;
    private View touchedItem;
    private View openItem;
    private float downX, downY;
    private int startOffset;
    private boolean swiping;
    private boolean menuTap;
    private boolean swallowGesture;
    private ValueAnimator settleAnimator;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (view != openItem) {
                    applyOffset(view, 0);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (view == openItem) {
                    closeNow();
                } else {
                    applyOffset(view, 0);
                }
            }
        });
    }

    public void setRightClickListener(RightClickListener listener) {
        this.rightClickListener = listener;
    }

    private View menuOf(View item) {
        if (!(item instanceof ViewGroup)) {
            return null;
        }
        View menu = item.findViewById(R.id.panelRight);
        if (menu != null && menu != item) {
            return menu;
        }
        ViewGroup group = (ViewGroup) item;
        return group.getChildCount() > 1 ? group.getChildAt(group.getChildCount() - 1) : null;
    }

    private int menuWidth(View item) {
        View menu = menuOf(item);
        return menu == null ? 0 : menu.getWidth();
    }

    /**
     * A menu laid out beyond the row's right edge is revealed by scrolling the row; a menu lying
     * under the content is revealed by moving the other children aside.
     */
    private void applyOffset(View item, int offset) {
        View menu = menuOf(item);
        if (menu == null) {
            return;
        }
        if (menu.getLeft() >= item.getWidth() - 1) {
            item.scrollTo(offset, 0);
        } else {
            ViewGroup group = (ViewGroup) item;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != menu) {
                    child.setTranslationX(-offset);
                }
            }
        }
        if (item == openItem) {
            scrollOffset = offset;
        }
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void closeNow() {
        cancelSettle();
        if (openItem != null) {
            applyOffset(openItem, 0);
        }
        openItem = null;
        scrollOffset = 0;
    }

    private void settle(final View item, int target) {
        cancelSettle();
        final int to = target;
        settleAnimator = ValueAnimator.ofInt(scrollOffset, to);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset(item, (Integer) animation.getAnimatedValue());
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && to == 0 && openItem == item) {
                    openItem = null;
                    scrollOffset = 0;
                }
            }
        });
        settleAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Item touch listeners (drag, tap detection) see every event first.
        boolean intercepted = super.onInterceptTouchEvent(e);
        if (swallowGesture || swiping) {
            return true;
        }
        return track(e, intercepted) || intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (swallowGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowGesture = false;
            }
            return true;
        }
        if (swiping && openItem != null) {
            drag(e);
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            // The down event was already tracked in onInterceptTouchEvent.
            return super.onTouchEvent(e);
        }
        // Without a touching child, moves and ups arrive here only.
        boolean handled = super.onTouchEvent(e);
        if (track(e, false)) {
            if (swiping) {
                // Reset the list's own gesture state: the swipe owns this gesture now.
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return handled;
    }

    /**
     * Follows one event of a gesture; returns true when the swipe menu takes the gesture (a swipe
     * starts, the open menu is tapped, or a touch outside the open row closes it).
     */
    private boolean track(MotionEvent e, boolean listenerIntercepted) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSettle();
                downX = x;
                downY = y;
                swiping = false;
                swallowGesture = false;
                touchedItem = findChildViewUnder(x, y);
                menuTap = openItem != null && touchedItem == openItem && x >= openItem.getRight() - scrollOffset;
                if (openItem != null && touchedItem != openItem) {
                    // A touch outside the open row only closes its menu.
                    settle(openItem, 0);
                    swallowGesture = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && !listenerIntercepted && touchedItem != null && menuOf(touchedItem) != null) {
                    float dx = x - downX;
                    float dy = y - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                            && (dx < 0 || touchedItem == openItem)) {
                        swiping = true;
                        menuTap = false;
                        if (openItem != touchedItem) {
                            closeNow();
                            openItem = touchedItem;
                            startOffset = 0;
                        } else {
                            startOffset = scrollOffset;
                        }
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        return true;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (menuTap && openItem != null
                        && Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                    menuTap = false;
                    View item = openItem;
                    int position = getChildAdapterPosition(item);
                    Object tag = item.getTag();
                    closeNow();
                    if (rightClickListener != null && position != NO_POSITION) {
                        rightClickListener.onRightClick(position, tag instanceof String ? (String) tag : null);
                    }
                    return true;
                }
                menuTap = false;
                return false;
            case MotionEvent.ACTION_CANCEL:
                menuTap = false;
                return false;
            default:
                return false;
        }
    }

    /** Moves the swiped row with the finger and settles it open or closed on release. */
    private void drag(MotionEvent e) {
        int width = menuWidth(openItem);
        int offset = (int) Math.max(0, Math.min(width, startOffset + (downX - e.getX())));
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                applyOffset(openItem, offset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                applyOffset(openItem, offset);
                settle(openItem, offset > width / 2 ? width : 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING && openItem != null && !swiping) {
            settle(openItem, 0);
        }
    }
}
