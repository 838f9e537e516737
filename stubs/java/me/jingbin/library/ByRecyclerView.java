// Stand-in for the ByRecyclerView widget (not served here): only the members this app calls.
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView with pull-down refresh, load-more at the end of the list and whole-row clicks.
 * Pulling down at the top farther than a threshold calls the refresh listener; scrolling to the
 * last row calls the load-more listener once until {@link #A()} or {@link #B()} is called.
 */
public class ByRecyclerView extends RecyclerView {

    /** Row click listener. */
    public interface k {
        void a(View view, int position);
    }

    /** Load-more listener. */
    public interface m {
        void a();
    }

    /** Refresh listener. */
    public interface n {
        void a();
    }

    private n refreshListener;
    private m loadMoreListener;
    private k itemClickListener;
    private long loadMoreDelay;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;
    private boolean refreshing;
    private boolean noMore;
    private float downY = -1;
    private final int refreshDistance;

    public ByRecyclerView(Context context) {
        this(context, null);
    }

    public ByRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ByRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshDistance = Math.max(ViewConfiguration.get(context).getScaledTouchSlop() * 8,
                (int) (80 * context.getResources().getDisplayMetrics().density));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (itemClickListener != null) {
                    view.setOnClickListener(rowClick);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    private final OnClickListener rowClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getChildAdapterPosition(v);
            if (itemClickListener != null && position != NO_POSITION) {
                itemClickListener.a(v, position);
            }
        }
    };

    /** New data may move the end of the list, so a new adapter or a data reset re-arms load-more. */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            noMore = false;
        }
    };

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter<?> old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        noMore = false;
        loadingMore = false;
    }

    public void setOnRefreshListener(n listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(m listener) {
        setOnLoadMoreListener(listener, 0);
    }

    /** Load-more listener called delay ms after the end of the list is reached. */
    public void setOnLoadMoreListener(m listener, long delay) {
        this.loadMoreListener = listener;
        this.loadMoreDelay = delay;
        this.loadMoreEnabled = listener != null;
    }

    public void setOnItemClickListener(k listener) {
        this.itemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener == null ? null : rowClick);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /** The current load (refresh or next page) is done; more pages may follow. */
    public void A() {
        loadingMore = false;
        refreshing = false;
        noMore = false;
    }

    /** No more pages: load-more stays quiet until {@link #A()} or a refresh. */
    public void B() {
        loadingMore = false;
        refreshing = false;
        noMore = true;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = canScrollVertically(-1) ? -1 : e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0 && !canScrollVertically(-1)) {
                    downY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && e.getY() - downY > refreshDistance && !canScrollVertically(-1)) {
                    startRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private void startRefresh() {
        if (!refreshEnabled || refreshListener == null || refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        noMore = false;
        refreshListener.a();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        if (!loadMoreEnabled || loadMoreListener == null || loadingMore || refreshing || noMore) {
            return;
        }
        Adapter<?> adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        if (lastVisiblePosition() < adapter.getItemCount() - 1) {
            return;
        }
        loadingMore = true;
        final m listener = loadMoreListener;
        Runnable call = new Runnable() {
            @Override
            public void run() {
                if (loadingMore && listener == loadMoreListener) {
                    listener.a();
                }
            }
        };
        if (loadMoreDelay > 0) {
            postDelayed(call, loadMoreDelay);
        } else {
            post(call);
        }
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = NO_POSITION;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return NO_POSITION;
    }
}
