package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gardarel.vr.adapter.ProjectItemBinder;
import com.gardarel.vr.protocol.model.Project;

/**
 * Base for a group row of the shooting screen: a panel with the group title, a more icon and an
 * extra view, bound to a Project (bean) and the adapter showing it.
 */
public abstract class ProjectItemBinding2 extends ViewDataBinding {
    @NonNull
    public final View extraView;
    @NonNull
    public final LinearLayout itemPanel;
    @NonNull
    public final ImageView moreIcon;
    @NonNull
    public final TextView titleTxt;

    @Bindable
    protected Project bean;

    @Bindable
    protected ProjectItemBinder adapter;

    protected ProjectItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , View extraView
        , LinearLayout itemPanel
        , ImageView moreIcon
        , TextView titleTxt
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.extraView = extraView;
        this.itemPanel = itemPanel;
        this.moreIcon = moreIcon;
        this.titleTxt = titleTxt;
    }

    public abstract void setBean(@Nullable Project bean);

    public abstract void setAdapter(@Nullable ProjectItemBinder adapter);
}
