package com.gardarel.vr.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.jingbin.library.ByRecyclerView;

/**
 * Base for a page that is a single list. The list refreshes and loads more pages by itself.
 */
public abstract class RecyclerViewBinding extends ViewDataBinding {
    @NonNull
    public final ByRecyclerView recyclerView;

    protected RecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ByRecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
