/*
 * Holds three Lottie animation views, a swipe-to-refresh container and a RecyclerView, together
 * with a ProjectListFragment stored as the bindable viewModel. The constructor only stores the
 * views. The viewModel arrives later through setViewModel, which a concrete subclass implements.
 */
package com.gardarel.vr.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.gardarel.vr.fragment.ProjectListFragment;

public abstract class LottieRefreshLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationOne;

  @NonNull
  public final LottieAnimationView animationTwo;

  @NonNull
  public final LottieAnimationView animationThree;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected ProjectListFragment viewModel;

  /**
   * The views are passed in already resolved, in the order the fields are declared, and each is
   * stored unchanged.
   */
  protected LottieRefreshLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationOne, LottieAnimationView animationTwo,
      LottieAnimationView animationThree, SwipeRefreshLayout refreshLayout,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationOne = animationOne;
    this.animationTwo = animationTwo;
    this.animationThree = animationThree;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  /**
   * Its annotation permits null, so callers may clear the stored object.
   */
  public abstract void setViewModel(@Nullable ProjectListFragment ProjectListFragment);
}
