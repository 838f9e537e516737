/*
 * Declares the views of a project detail layout as public fields, together with two bindable
 * inputs, a Project and a ChannelItemBinder type, whose setters subclasses implement.
 * ProjectNameBinding is one such subclass: it fills these fields from mapped slots and writes the
 * project's name into nameView. The constructor forwards the first three arguments to
 * ViewDataBinding and stores each view argument in its field, in parameter order.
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

import com.gardarel.vr.adapter.ChannelItemBinder;
import com.gardarel.vr.protocol.model.Project;

public abstract class ProjectDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;
    @NonNull
    public final ImageView imageThree;
    @NonNull
    public final ImageView imageFour;
    @NonNull
    public final LinearLayout layoutOne;
    @NonNull
    public final LinearLayout layoutTwo;
    @NonNull
    public final LinearLayout layoutThree;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView labelSix;
    @NonNull
    public final TextView labelSeven;
    @Bindable
    protected Project project;
    /**
     * The twelfth view argument is named labelFive but is stored in nameView, and there is no
     * labelFive field, so the view a subclass passes in that position is the one reached as
     * nameView.
     */
    protected ProjectDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageOne
        , ImageView imageTwo
        , ImageView imageThree
        , ImageView imageFour
        , LinearLayout layoutOne
        , LinearLayout layoutTwo
        , LinearLayout layoutThree
        , TextView labelOne
        , TextView labelTwo
        , TextView labelThree
        , TextView labelFour
        , TextView labelFive
        , TextView labelSix
        , TextView labelSeven
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.nameView = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
    }
    /**
     * Subclasses may ignore the type; the implementation in ProjectNameBinding has an empty body.
     */
    public abstract void setType(@Nullable ChannelItemBinder type);
    public abstract void setProject(@Nullable Project project);
}
