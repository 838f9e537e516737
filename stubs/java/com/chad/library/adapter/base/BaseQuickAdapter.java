// Stand-in for the BaseRecyclerViewAdapterHelper 2.x adapter (not served here): only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.c.a_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a data list. Rows are created from a layout id (or by the subclass),
 * bound through the subclass's convert method, and an optional load-more footer asks for the next
 * page when it comes near the screen.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    /** View type of the load-more footer. */
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;

    /** Child-view click listener. */
    public interface f_2 {
        void a(BaseQuickAdapter adapter, View view, int position);
    }

    /** Whole-row click listener. */
    public interface g_2 {
        void a(BaseQuickAdapter adapter, View view, int position);
    }

    /** Load-more request listener. */
    public interface i_2 {
        void a();
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** The context of the attached RecyclerView. */
    protected Context y;
    /** The rows. */
    protected List<T> B;
    protected int layoutResId;
    protected LayoutInflater inflater;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;

    private f_2 childClickListener;
    private OnItemChildClickListener namedChildClickListener;
    private g_2 itemClickListener;

    private Runnable loadMoreListener;
    private RecyclerView recyclerView;
    private a_2 loadMoreView = new SimpleLoadMoreView();
    private boolean loadMoreEnable = false;
    private boolean nextLoadEnable = false;
    private boolean loading = false;
    private int preLoadNumber = 1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.B = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    // ---- data ----

    /** The data list (live, not a copy). */
    public List<T> f() {
        return B;
    }

    public List<T> getData() {
        return f();
    }

    /** The data list (same as {@link #f()}). */
    public List<T> w() {
        return B;
    }

    /** Replaces the data and resets the load-more state. */
    @SuppressWarnings("unchecked")
    public void a(List<? extends T> data) {
        this.B = data == null ? new ArrayList<T>() : (List<T>) data;
        if (loadMoreListener != null) {
            nextLoadEnable = true;
            loadMoreEnable = true;
            loading = false;
            loadMoreView.setLoadMoreStatus(a_2.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    /** Appends rows. */
    public void a(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int oldSize = B.size();
        B.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderLayoutCount() + oldSize, newData.size());
        }
    }

    public void addData(Collection<? extends T> newData) {
        a(newData);
    }

    /** Appends one row. */
    public void a(T item) {
        B.add(item);
        notifyItemInserted(getHeaderLayoutCount() + B.size() - 1);
    }

    /** Removes the row at position. */
    public void i(int position) {
        if (position < 0 || position >= B.size()) {
            return;
        }
        B.remove(position);
        int adapterPosition = getHeaderLayoutCount() + position;
        notifyItemRemoved(adapterPosition);
        notifyItemRangeChanged(adapterPosition, B.size() - position);
    }

    // ---- header and footer ----

    /** Adds a view above the rows. */
    public void a(View header) {
        if (headerLayout == null) {
            headerLayout = newContainer(header.getContext());
        }
        int oldCount = getHeaderLayoutCount();
        headerLayout.addView(header);
        if (oldCount == 0) {
            notifyItemInserted(0);
        }
    }

    /** Adds a view below the rows. */
    public void c(View footer) {
        if (footerLayout == null) {
            footerLayout = newContainer(footer.getContext());
        }
        int oldCount = getFooterLayoutCount();
        footerLayout.addView(footer);
        if (oldCount == 0) {
            notifyItemInserted(getHeaderLayoutCount() + B.size());
        }
    }

    private static LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    public int getFooterLayoutCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    // ---- plain notifications ----

    public void e() {
        notifyDataSetChanged();
    }

    public void c(int position) {
        notifyItemChanged(position);
    }

    public void d(int position) {
        notifyItemInserted(position);
    }

    public void e(int position) {
        notifyItemRemoved(position);
    }

    public void a(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    // ---- listeners ----

    public void a(f_2 listener) {
        this.childClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.namedChildClickListener = listener;
    }

    public void a(g_2 listener) {
        this.itemClickListener = listener;
    }

    void dispatchChildClick(BaseViewHolder holder, View view) {
        int position = holder.getLayoutPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        position -= getHeaderLayoutCount();
        if (childClickListener != null) {
            childClickListener.a(this, view, position);
        }
        if (namedChildClickListener != null) {
            namedChildClickListener.onItemChildClick(this, view, position);
        }
    }

    // ---- load more ----

    /** Sets the footer used for load-more. */
    public void a(a_2 view) {
        if (view != null) {
            view.setLoadMoreStatus(loadMoreView.getLoadMoreStatus());
            view.setLoadEndGone(loadMoreView.isLoadEndGone());
            this.loadMoreView = view;
        }
    }

    public void a(final i_2 listener, RecyclerView recyclerView) {
        setLoadMoreListener(listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        }, recyclerView);
    }

    public void a(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener, recyclerView);
    }

    public void setOnLoadMoreListener(final RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setLoadMoreListener(listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        }, recyclerView);
    }

    private void setLoadMoreListener(Runnable listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        this.loadMoreEnable = listener != null;
        this.nextLoadEnable = listener != null;
        this.loading = false;
        loadMoreView.setLoadMoreStatus(a_2.STATUS_DEFAULT);
    }

    /** How many rows before the end the next page is asked for. */
    public void j(int preLoadNumber) {
        if (preLoadNumber > 1) {
            this.preLoadNumber = preLoadNumber;
        }
    }

    /** The current page has arrived; more may follow. */
    public void u() {
        if (getLoadMoreViewCount() == 0 && loadMoreListener == null) {
            return;
        }
        loading = false;
        int oldCount = getLoadMoreViewCount();
        nextLoadEnable = true;
        loadMoreView.setLoadMoreStatus(a_2.STATUS_DEFAULT);
        notifyFooter(oldCount);
    }

    /** No more data; gone hides the footer instead of showing the end view. */
    public void b(boolean gone) {
        if (loadMoreListener == null) {
            return;
        }
        int oldCount = getLoadMoreViewCount();
        loading = false;
        nextLoadEnable = false;
        loadMoreView.setLoadEndGone(gone);
        loadMoreView.setLoadMoreStatus(a_2.STATUS_END);
        notifyFooter(oldCount);
    }

    /** Turns load-more on or off. */
    public void c(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        loadMoreEnable = enable;
        if (enable && oldCount == 0) {
            loadMoreView.setLoadMoreStatus(a_2.STATUS_DEFAULT);
        }
        notifyFooter(oldCount);
    }

    public boolean isLoading() {
        return loading;
    }

    private void notifyFooter(int oldCount) {
        int newCount = getLoadMoreViewCount();
        int position = getHeaderLayoutCount() + B.size() + getFooterLayoutCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(position);
        } else if (oldCount == 0 && newCount == 1) {
            notifyItemInserted(position);
        } else if (newCount == 1) {
            notifyItemChanged(position);
        }
    }

    private int getLoadMoreViewCount() {
        if (loadMoreListener == null || !loadMoreEnable || B.isEmpty()) {
            return 0;
        }
        if (!nextLoadEnable && loadMoreView.isLoadEndGone()) {
            return 0;
        }
        return 1;
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || loading || !nextLoadEnable) {
            return;
        }
        if (position < getItemCount() - preLoadNumber) {
            return;
        }
        if (loadMoreView.getLoadMoreStatus() != a_2.STATUS_DEFAULT) {
            return;
        }
        loading = true;
        loadMoreView.setLoadMoreStatus(a_2.STATUS_LOADING);
        final Runnable listener = loadMoreListener;
        Runnable call = new Runnable() {
            @Override
            public void run() {
                if (listener == loadMoreListener && loading) {
                    listener.run();
                }
            }
        };
        if (recyclerView != null) {
            recyclerView.post(call);
        } else {
            call.run();
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + B.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headers;
        if (dataPosition < B.size()) {
            return f(dataPosition);
        }
        if (dataPosition - B.size() < getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    private static boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    /** View type of the row at a data position. */
    protected int f(int position) {
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        y = parent.getContext();
        inflater = LayoutInflater.from(y);
        K holder;
        if (viewType == LOADING_VIEW) {
            holder = (K) new BaseViewHolder(loadMoreView.createView(parent));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreView.getLoadMoreStatus() == a_2.STATUS_FAIL) {
                        loadMoreView.setLoadMoreStatus(a_2.STATUS_DEFAULT);
                        notifyItemChanged(getHeaderLayoutCount() + B.size() + getFooterLayoutCount());
                    }
                }
            });
        } else if (viewType == HEADER_VIEW) {
            holder = (K) new BaseViewHolder(detach(headerLayout));
        } else if (viewType == FOOTER_VIEW) {
            holder = (K) new BaseViewHolder(detach(footerLayout));
        } else {
            holder = d(parent, viewType);
        }
        holder.adapter = this;
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /** Creates the holder of a row view type. */
    protected K d(ViewGroup parent, int viewType) {
        return onCreateDefViewHolder(parent, viewType);
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return c(parent, layoutResId);
    }

    /** Inflates layoutId into a new holder. */
    @SuppressWarnings("unchecked")
    protected K c(ViewGroup parent, int layoutId) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(layoutId, parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        holder.adapter = this;
        autoLoadMore(position);
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            loadMoreView.convert(holder);
            return;
        }
        if (type == HEADER_VIEW || type == FOOTER_VIEW) {
            return;
        }
        int dataPosition = position - getHeaderLayoutCount();
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getLayoutPosition();
                    if (p != RecyclerView.NO_POSITION && itemClickListener != null) {
                        itemClickListener.a(BaseQuickAdapter.this, v, p - getHeaderLayoutCount());
                    }
                }
            });
        }
        a(holder, B.get(dataPosition));
    }

    /** Binds one row. */
    protected void a(K helper, T item) {
        convert(helper, item);
    }

    protected void convert(K helper, T item) {
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        y = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFixedViewType(getItemViewType(position))) {
                        return grid.getSpanCount();
                    }
                    return old != null ? old.getSpanSize(position) : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        if (isFixedViewType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /** Footer built in code, used until the app sets its own. */
    private static final class SimpleLoadMoreView extends a_2 {
        private final int loadingId = View.generateViewId();
        private final int failId = View.generateViewId();
        private final int endId = View.generateViewId();

        @Override
        public int a() {
            return 0;
        }

        @Override
        protected int b() {
            return loadingId;
        }

        @Override
        protected int c() {
            return failId;
        }

        @Override
        protected int e() {
            return endId;
        }

        @Override
        public View createView(ViewGroup parent) {
            Context context = parent.getContext();
            int height = (int) (40 * context.getResources().getDisplayMetrics().density);
            FrameLayout root = new FrameLayout(context);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            ProgressBar progress = new ProgressBar(context);
            progress.setId(loadingId);
            root.addView(progress, new FrameLayout.LayoutParams(height / 2, height / 2, Gravity.CENTER));
            root.addView(label(context, failId, "加载失败，点击重试"), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            root.addView(label(context, endId, "没有更多数据"), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return root;
        }

        private static TextView label(Context context, int id, String text) {
            TextView view = new TextView(context);
            view.setId(id);
            view.setText(text);
            view.setTextSize(13);
            view.setTextColor(0xFF999999);
            return view;
        }
    }
}
