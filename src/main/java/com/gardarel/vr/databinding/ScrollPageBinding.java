package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import me.jingbin.library.ByRecyclerView;

/**
 * Base for a page with a horizontally scrolling strip of tags (scrollView holding container) above
 * a pull-to-refresh list, and a text shown in place of an empty list.
 */
public abstract class ScrollPageBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final ByRecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final HorizontalScrollView scrollView;

    protected ScrollPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , TextView emptyView
        , ByRecyclerView recyclerView
        , SwipeRefreshLayout refreshLayout
        , HorizontalScrollView scrollView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
    }
}
