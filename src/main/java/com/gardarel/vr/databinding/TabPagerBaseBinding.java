/*
 * Holds the back icon, tab strip and pager of a tab-pager screen as public handles, for a subclass
 * that finds them in its layout.
 */
package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class TabPagerBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;


    /**
     * Each view is stored as passed, and localFieldCount goes to ViewDataBinding unchanged.
     */
    protected TabPagerBaseBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView imageView
        , TabLayout tabLayout
        , ViewPager viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
