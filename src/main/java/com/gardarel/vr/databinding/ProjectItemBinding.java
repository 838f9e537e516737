/*
 * Declares five views of a project item layout and a bindable Project that a subclass can display;
 * UserNameBinding fills these fields and puts the project's nickname into nameView. Unlike
 * ProjectInfoBinding and ProjectDetailBinding, it declares no abstract setter, so the subclass
 * adds its own setProject.
 */
package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gardarel.vr.protocol.model.Project;

public abstract class ProjectItemBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView titleView;
    @Bindable
    protected Project project;
    /**
     * View arguments are stored in parameter order, so a subclass's casts must follow the same
     * order.
     */
    protected ProjectItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button actionButton
        , ImageView avatarImage
        , LinearLayout contentLayout
        , TextView nameView
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.nameView = nameView;
        this.titleView = titleView;
    }
}
