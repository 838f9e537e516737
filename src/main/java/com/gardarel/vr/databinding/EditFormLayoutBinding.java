/*
 * Holds final references to a form's two text inputs, three icons and six labels, plus the
 * LoginViewModel they are bound to. The constructor only stores views that are already resolved.
 * The model arrives later through setViewModel, which a concrete subclass implements.
 */
package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gardarel.vr.callback.LoginViewModel;

public abstract class EditFormLayoutBinding extends ViewDataBinding {
  @NonNull
  public final EditText inputOne;

  @NonNull
  public final EditText inputTwo;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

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

  @Bindable
  protected LoginViewModel viewModel;

  /**
   * Views must be passed in the order the fields are declared, because each parameter is assigned
   * to the field of the same position.
   */
  protected EditFormLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText inputOne, EditText inputTwo, ImageView iconOne, ImageView iconTwo,
      ImageView iconThree, TextView textOne, TextView textTwo, TextView textThree, TextView textFour,
      TextView textFive, TextView textSix) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
  }

  /**
   * Declared abstract so the concrete binding decides how the model reaches the views; its
   * annotation permits null.
   */
  public abstract void setViewModel(@Nullable LoginViewModel LoginViewModel);
}
