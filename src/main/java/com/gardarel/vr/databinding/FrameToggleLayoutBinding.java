/*
 * Gives typed access to a framed item made of an image, a title, a subtitle and a toggle button.
 * The constructor stores the views it is handed and does nothing else.
 */
package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameToggleLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ToggleButton toggleButton;

  /**
   * The views arrive already resolved from the inflated layout. With no model variable, nothing in
   * this class changes after construction.
   */
  protected FrameToggleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, ImageView imageView, TextView titleText, TextView subtitleText,
      ToggleButton toggleButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.toggleButton = toggleButton;
  }
}
