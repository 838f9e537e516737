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

/**
 * Base for a full-page project view: preview, author avatar, info sections with labels, and the
 * included right-side control column (infoCard). Bound to a Project and the adapter showing it.
 */
public abstract class ProjectPageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView iconRight;
    @NonNull
    public final LinearLayout previewLayout;
    @NonNull
    public final LinearLayout sectionTwo;
    @NonNull
    public final PreviewRightCtrlBaseBinding infoCard;
    @NonNull
    public final LinearLayout infoPart;
    @NonNull
    public final LinearLayout sectionOne;
    @NonNull
    public final LinearLayout sectionThree;
    @NonNull
    public final LinearLayout sceneSection;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final TextView locationLabel;
    @NonNull
    public final TextView sceneCountLabel;

    @Bindable
    protected Project project;

    @Bindable
    protected ProjectItemBinder2 viewModel;

    protected ProjectPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarImage
        , ImageView iconRight
        , LinearLayout previewLayout
        , LinearLayout sectionTwo
        , PreviewRightCtrlBaseBinding infoCard
        , LinearLayout infoPart
        , LinearLayout sectionOne
        , LinearLayout sectionThree
        , LinearLayout sceneSection
        , TextView labelOne
        , TextView labelTwo
        , TextView labelThree
        , TextView labelFour
        , TextView summaryText
        , TextView locationLabel
        , TextView sceneCountLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.iconRight = iconRight;
        this.previewLayout = previewLayout;
        this.sectionTwo = sectionTwo;
        this.infoCard = infoCard;
        this.infoPart = infoPart;
        this.sectionOne = sectionOne;
        this.sectionThree = sectionThree;
        this.sceneSection = sceneSection;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.summaryText = summaryText;
        this.locationLabel = locationLabel;
        this.sceneCountLabel = sceneCountLabel;
    }

    /**
     * Implementations also pass the project on to infoCard, which shows its counts.
     */
    public abstract void setProject(@Nullable Project project);

    public abstract void setViewModel(@Nullable ProjectItemBinder2 viewModel);
}
