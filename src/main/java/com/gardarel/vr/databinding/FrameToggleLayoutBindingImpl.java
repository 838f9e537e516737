/*
 * Resolves the six views of the framed toggle layout once and keeps them in the parent's fields;
 * it binds no data. The data binding bookkeeping still runs: invalidateAll sets a dirty bit and
 * schedules a pass, and executeBindings only clears that bit, so hasPendingBindings turns false
 * after the first pass.
 */
package com.gardarel.vr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FrameToggleLayoutBindingImpl extends FrameToggleLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(2131296732, 2);
    sViewsWithIds.put(2131297820, 3);
    sViewsWithIds.put(2131297707, 4);
    sViewsWithIds.put(2131297880, 5);
  }

  @NonNull
  private final FrameLayout rootLayout;

  private long mDirtyFlags = -1L;

  public FrameToggleLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots cover the root, frameContainer and the four views listed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FrameToggleLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from parameter order: titleText is slot 4 and subtitleText slot 3.
    super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[3], (android.widget.ToggleButton) bindings[5]);
    // frameContainer was located by tag, so its tag is cleared, just as the root's is.
    this.frameContainer.setTag(null);
    this.rootLayout = (FrameLayout) bindings[0];
    rootLayout.setTag(null);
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
      // There is nothing to write into the views, so clearing the mask is the whole pass.
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return false;
  }
}
