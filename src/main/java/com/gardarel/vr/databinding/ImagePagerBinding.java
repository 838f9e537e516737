/*
 * Declares, as public final fields, the nine views of an image pager layout that a concrete
 * binding such as GuideBinding looks up and passes in. The constructor forwards the binding
 * component, root and local field count to ViewDataBinding, then stores each view in the field
 * with the same name as its parameter. Concrete subclasses decide which mapped slot goes into
 * which field.
 */
package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ImagePagerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageOne;
    @NonNull
    public final ImageView imageTwo;
    @NonNull
    public final ImageView imageThree;
    @NonNull
    public final ImageView imageFour;
    @NonNull
    public final ImageView imageFive;
    @NonNull
    public final ImageView imageSix;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final ViewPager imagePager;
    /**
     * Parameter order is the contract with subclasses: GuideBinding passes its casts in exactly
     * this order.
     */
    protected ImagePagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageOne
        , ImageView imageTwo
        , ImageView imageThree
        , ImageView imageFour
        , ImageView imageFive
        , ImageView imageSix
        , LinearLayout leftLayout
        , LinearLayout rightLayout
        , ViewPager imagePager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.imagePager = imagePager;
    }
}
