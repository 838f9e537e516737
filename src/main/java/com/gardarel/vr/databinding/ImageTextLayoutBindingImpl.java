/*
 * Looks up the icon and label of the image-and-text layout by id when the binding is built, and
 * hands them to the parent class. No model is bound, so each pass started by invalidateAll just
 * clears the dirty mask, after which hasPendingBindings returns false.
 */
package com.gardarel.vr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ImageTextLayoutBindingImpl extends ImageTextLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(2131296708, 1);
    sViewsWithIds.put(2131297783, 2);
  }

  @NonNull
  private final FrameLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ImageTextLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ImageTextLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2]);
    // The root is kept in a field of its own because the parent declares no field for it.
    this.rootLayout = (FrameLayout) bindings[0];
    rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so that one pass runs, leaving hasPendingBindings false afterward.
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
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return false;
  }
}
