/*
 * Holds the views of a layout built around a scroll view, a bottom section, left and right
 * sections and two ViewStubs. The stubs come wrapped in ViewStubProxy so that the binding for
 * their content can be reached once they are inflated, and only then.
 */
package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.gardarel.vr.view.MyNestedScrollView;

public abstract class ScrollStubLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout leftLayout;

  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final MyNestedScrollView scrollView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  /**
   * Before inflation the proxy holds only the stub; after inflation it also exposes the inflated
   * view and its binding.
   */
  @NonNull
  public final ViewStubProxy stubOne;

  @NonNull
  public final ViewStubProxy stubTwo;

  protected ScrollStubLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout leftLayout, RelativeLayout rightLayout, MyNestedScrollView scrollView,
      FrameLayout frameLayout, RelativeLayout bottomLayout, ViewStubProxy stubOne, ViewStubProxy stubTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.scrollView = scrollView;
    this.frameLayout = frameLayout;
    this.bottomLayout = bottomLayout;
    this.stubOne = stubOne;
    this.stubTwo = stubTwo;
  }
}
