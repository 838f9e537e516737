/*
 * Abstract binding holding the SwipeRefreshLayout and ByRecyclerView of a pull-to-refresh list.
 * Both are set once in the constructor, and RefreshListFragmentBinding supplies them.
 */
package com.gardarel.vr.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import me.jingbin.library.ByRecyclerView;

public abstract class RefreshListBinding extends ViewDataBinding {
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final ByRecyclerView recyclerView;



    /**
     * Arguments are stored without null checks, in the order subclasses pass them.
     */
    protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SwipeRefreshLayout refreshLayout
        , ByRecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

}
