/*
 * Resolves the scroll layout's views by id and wraps the two ViewStub slots in ViewStubProxy
 * objects tied back to this binding. It binds no data of its own. Each pass, however, runs the
 * pending bindings of any stub that has already been inflated with a binding, so nested bindings
 * update together with this one.
 */
package com.gardarel.vr.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ScrollStubLayoutBindingImpl extends ScrollStubLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(2131297212, 1);
    sViewsWithIds.put(2131296627, 2);
    sViewsWithIds.put(2131296450, 3);
    sViewsWithIds.put(2131297910, 4);
    sViewsWithIds.put(2131297911, 5);
    sViewsWithIds.put(2131297528, 6);
  }

  private long mDirtyFlags = -1L;

  public ScrollStubLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ScrollStubLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // frameLayout is slot 0, the root itself, which is why this class keeps no separate root
    // field.
    super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[3], (android.widget.RelativeLayout) bindings[2], (com.gardarel.vr.view.MyNestedScrollView) bindings[1], (android.widget.FrameLayout) bindings[0], (android.widget.RelativeLayout) bindings[6], new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4]), new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5]));
    this.frameLayout.setTag(null);
    // Gives each proxy a reference to this binding, which the proxy uses once its stub inflates.
    this.stubOne.setContainingBinding(this);
    this.stubTwo.setContainingBinding(this);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // getBinding returns null until the stub inflates a layout that has a binding, so uninflated
    // stubs are skipped. An inflated stub has its pending bindings run now rather than in a later
    // frame.
    if (stubOne.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(stubOne.getBinding());
    }
    if (stubTwo.getBinding() != null) {
      ViewDataBinding.executeBindingsOn(stubTwo.getBinding());
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return false;
  }
}
