/*
 * Declares the public view handles and the two bindable variables, a Project and a
 * ProjectItemBinder2, for a strip of like, comment, share, collect and more controls. A concrete
 * subclass finds the views in its layout and implements the setters that store a variable and
 * schedule a rebind.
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

import com.gardarel.vr.adapter.ProjectItemBinder2;
import com.gardarel.vr.protocol.model.Project;

public abstract class PreviewRightCtrlBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView likeIcon;
    @NonNull
    public final ImageView commentIcon;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final ImageView collectIcon;
    @NonNull
    public final ImageView moreIcon;
    @NonNull
    public final LinearLayout likeLayout;
    @NonNull
    public final LinearLayout commentLayout;
    @NonNull
    public final LinearLayout shareLayout;
    @NonNull
    public final TextView likeCount;
    @NonNull
    public final TextView commentCount;
    @NonNull
    public final TextView shareCount;

    /**
     * Set only through setProject, so the subclass can raise its dirty bits; its executeBindings
     * and click handler read this field when they run.
     */
    @Bindable
    protected Project project;

    /**
     * The subclass's click handler reads this field when a click happens, not when the variable is
     * set.
     */
    @Bindable
    protected ProjectItemBinder2 viewModel;

    /**
     * localFieldCount is the number of observable local fields the base ViewDataBinding tracks.
     * Each view is stored exactly as passed, with no null check, so the caller must supply views
     * taken from the inflated root.
     */
    protected PreviewRightCtrlBaseBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView likeIcon
        , ImageView commentIcon
        , ImageView shareIcon
        , ImageView collectIcon
        , ImageView moreIcon
        , LinearLayout likeLayout
        , LinearLayout commentLayout
        , LinearLayout shareLayout
        , TextView likeCount
        , TextView commentCount
        , TextView shareCount
    ) {
        super(bindingComponent, root, localFieldCount);
        this.likeIcon = likeIcon;
        this.commentIcon = commentIcon;
        this.shareIcon = shareIcon;
        this.collectIcon = collectIcon;
        this.moreIcon = moreIcon;
        this.likeLayout = likeLayout;
        this.commentLayout = commentLayout;
        this.shareLayout = shareLayout;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.shareCount = shareCount;
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind, so the views change on
     * the next binding pass rather than at once.
     */
    public abstract void setProject(@Nullable Project project);

    public abstract void setViewModel(@Nullable ProjectItemBinder2 viewModel);
}
