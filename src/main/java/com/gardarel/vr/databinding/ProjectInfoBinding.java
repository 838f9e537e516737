/*
 * Declares the nine views of a project info layout and a bindable Project for a concrete subclass
 * to display. ProjectListItemBinding is one such subclass, filling the text views from the
 * project's title, counts, anchor nickname and first tag. The constructor passes the first three
 * arguments to ViewDataBinding and stores each view argument in the matching field, in parameter
 * order.
 */
package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gardarel.vr.protocol.model.Project;

public abstract class ProjectInfoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final TextView discussView;
    @NonNull
    public final TextView nicknameView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView tagView;
    @NonNull
    public final TextView extraView;
    @NonNull
    public final TextView visitView;
    /**
     * ProjectListItemBinding writes this field in setProject and reads it in executeBindings.
     */
    @Bindable
    protected Project project;
    /**
     * Subclasses must pass views in this order: coverImage, avatarImage, infoLayout, then the six
     * text views.
     */
    protected ProjectInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView coverImage
        , ImageView avatarImage
        , LinearLayout infoLayout
        , TextView discussView
        , TextView nicknameView
        , TextView titleView
        , TextView tagView
        , TextView extraView
        , TextView visitView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.infoLayout = infoLayout;
        this.discussView = discussView;
        this.nicknameView = nicknameView;
        this.titleView = titleView;
        this.tagView = tagView;
        this.extraView = extraView;
        this.visitView = visitView;
    }
    public abstract void setProject(@Nullable Project project);
}
