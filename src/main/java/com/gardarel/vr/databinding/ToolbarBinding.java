/*
 * Declares a toolbar layout's back icon, root RelativeLayout and Toolbar as public fields that a
 * concrete binding fills through the constructor, which stores them in parameter order after
 * passing the first three arguments to ViewDataBinding.
 */
package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final Toolbar toolbar;
    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backIcon
        , RelativeLayout rootLayout
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
    }
}
