/*
 * Abstract ViewDataBinding that holds public final references to the views of one layout, set once
 * through the protected constructor. It has no variables or binding logic. MainFragmentBinding is
 * a subclass that locates each view and passes it in by position. Because the arguments are
 * matched by position only, a subclass must keep this exact order, and the compiler catches a swap
 * only when the types differ.
 */
package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.gardarel.vr.view.CustomViewPager;

public abstract class MainActivityBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final FrameLayout playerContainer;
    @NonNull
    public final FrameLayout overlayContainer;
    /**
     * The seven ImageView fields form one run, so their order in the super call is all that keeps
     * them apart.
     */
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView menuButton;
    @NonNull
    public final ImageView searchButton;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ImageView shareButton;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final LinearLayout drawerContent;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView timeText;
    /**
     * Typed as plain View, so any kind of view at this position is accepted.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final CustomViewPager viewPager;



    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable slots.
     * MainFragmentBinding passes 0 because its layout observes nothing.
     */
    protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout fragmentContainer
        , FrameLayout adContainer
        , FrameLayout playerContainer
        , FrameLayout overlayContainer
        , ImageView backButton
        , ImageView menuButton
        , ImageView searchButton
        , ImageView closeButton
        , ImageView shareButton
        , ImageView playButton
        , ImageView moreButton
        , LinearLayout bottomBar
        , LinearLayout drawerContent
        , Toolbar toolbar
        , TextView titleText
        , TextView subtitleText
        , TextView countText
        , TextView timeText
        , View divider
        , CustomViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.adContainer = adContainer;
        this.playerContainer = playerContainer;
        this.overlayContainer = overlayContainer;
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.searchButton = searchButton;
        this.closeButton = closeButton;
        this.shareButton = shareButton;
        this.playButton = playButton;
        this.moreButton = moreButton;
        this.bottomBar = bottomBar;
        this.drawerContent = drawerContent;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.timeText = timeText;
        this.divider = divider;
        this.viewPager = viewPager;
    }

}
