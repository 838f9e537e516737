/*
 * Holds typed references to every view of an anchor detail screen, along with the Anchor model
 * those views display, so callers reach each view through a final field instead of looking it up
 * by id. The constructor receives all views already resolved and only stores them. Which views
 * show anchor data is left to a subclass. Callers hand the model over with setAnchor, which the
 * subclass turns into a scheduled rebind of the views.
 */
package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.utils.MyLinearLayout;

/**
 * Abstract so that a concrete subclass supplies the binding logic. The view fields are fixed at
 * construction and never reassigned, so code may cache them.
 */
public abstract class AnchorDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button button;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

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
  public final LinearLayout layoutFour;

  @NonNull
  public final MyLinearLayout myLinearLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textSeven;

  @NonNull
  public final TextView textEight;

  @NonNull
  public final TextView textNine;

  @NonNull
  public final TextView textTen;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected Anchor anchor;

  /**
   * _localFieldCount tells the base class how many observable objects it must track. The views
   * follow it in the order of the field declarations, and a subclass must pass them in exactly
   * this sequence.
   */
  protected AnchorDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Button button, CoordinatorLayout coordinatorLayout,
      ImageView imageOne, ImageView imageTwo, ImageView imageThree, ImageView imageFour,
      LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree,
      LinearLayout layoutFour, MyLinearLayout myLinearLayout, TabLayout tabLayout, TextView textOne,
      TextView textTwo, TextView textThree, TextView textFour, TextView textFive, TextView textSix,
      TextView textSeven, TextView textEight, TextView textNine, TextView textTen,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.button = button;
    this.coordinatorLayout = coordinatorLayout;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.layoutFour = layoutFour;
    this.myLinearLayout = myLinearLayout;
    this.tabLayout = tabLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.textNine = textNine;
    this.textTen = textTen;
    this.viewPager = viewPager;
  }

  /**
   * Replaces the displayed model and accepts null. In AnchorDetailBindingImpl a null model leaves
   * the text views empty and the three counts at "0".
   */
  public abstract void setAnchor(@Nullable Anchor anchor);
}
