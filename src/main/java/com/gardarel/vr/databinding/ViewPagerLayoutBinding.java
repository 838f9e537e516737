/*
 * Keeps typed references to four images, a title, a subtitle and a CustomViewPager from one
 * layout. The constructor stores views its subclass has already resolved. With no bindable model,
 * these references are all the class provides.
 */
package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.gardarel.vr.view.CustomViewPager;

public abstract class ViewPagerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Views are assigned to fields by parameter position, so callers must follow this order.
   */
  protected ViewPagerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage,
      TextView titleText, TextView subtitleText, CustomViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.viewPager = viewPager;
  }
}
