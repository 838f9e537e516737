// Stand-in for the SwipeBackLayout view (not served here): only the members this app calls.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content and lets the user drag it away from a screen edge; dragged far or
 * fast enough, the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private boolean enabled = true;
    private int edgeFlags = EDGE_LEFT;
    private int edgeSize;
    private int trackingEdge;
    private float scrollPercent;
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        this.enabled = enable;
    }

    /** Width in px of the edge strip a drag must start in. */
    public void setEdgeSize(int size) {
        this.edgeSize = size;
    }

    /** Edges a drag may start from (EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM, combinable). */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /** Puts the content in this layout and the layout into the activity's window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || getParent() != null) {
            return;
        }
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /** Slides the content out and finishes the activity. */
    public void a() {
        if (contentView == null) {
            finishActivity();
            return;
        }
        int width = contentView.getWidth();
        trackingEdge = EDGE_LEFT;
        if (width <= 0 || !dragHelper.smoothSlideViewTo(contentView, width, 0)) {
            finishActivity();
            return;
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing() && !finishing) {
            finishing = true;
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    private int edgeAt(MotionEvent ev) {
        int flags = 0;
        if (ev.getX() <= edgeSize) {
            flags |= EDGE_LEFT;
        }
        if (ev.getX() >= getWidth() - edgeSize) {
            flags |= EDGE_RIGHT;
        }
        if (ev.getY() >= getHeight() - edgeSize) {
            flags |= EDGE_BOTTOM;
        }
        return flags & edgeFlags;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || contentView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            trackingEdge = edgeAt(ev);
        }
        if (trackingEdge == 0) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || contentView == null || trackingEdge == 0) {
            return false;
        }
        try {
            dragHelper.processTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            int alpha = (int) (0x99 * (1 - scrollPercent));
            int left = child.getLeft();
            if (left > 0) {
                canvas.save();
                canvas.clipRect(0, 0, left, getHeight());
                canvas.drawColor(alpha << 24);
                canvas.restore();
            }
        }
        return result;
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (child != contentView || trackingEdge == 0) {
                return false;
            }
            if (activity != null) {
                Utils.a(activity);
            }
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return (edgeFlags & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? child.getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return (edgeFlags & EDGE_BOTTOM) != 0 ? child.getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if ((trackingEdge & EDGE_LEFT) != 0) {
                return Math.min(child.getWidth(), Math.max(left, 0));
            }
            if ((trackingEdge & EDGE_RIGHT) != 0) {
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return 0;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if ((trackingEdge & EDGE_BOTTOM) != 0 && (trackingEdge & (EDGE_LEFT | EDGE_RIGHT)) == 0) {
                return Math.min(0, Math.max(top, -child.getHeight()));
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            float w = Math.max(1, changedView.getWidth());
            float h = Math.max(1, changedView.getHeight());
            scrollPercent = Math.max(Math.abs(left) / w, Math.abs(top) / h);
            invalidate();
            if (scrollPercent >= 1f) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int w = releasedChild.getWidth();
            int h = releasedChild.getHeight();
            int left = 0;
            int top = 0;
            if ((trackingEdge & EDGE_LEFT) != 0) {
                left = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? w : 0;
            } else if ((trackingEdge & EDGE_RIGHT) != 0) {
                left = xvel < 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? -w : 0;
            } else if ((trackingEdge & EDGE_BOTTOM) != 0) {
                top = yvel < 0 || (yvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? -h : 0;
            }
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }
    }
}
