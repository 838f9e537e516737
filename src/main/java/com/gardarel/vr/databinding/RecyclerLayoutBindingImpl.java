/*
 * Finds the ten views of the list layout by id in one walk of the view tree and passes them to the
 * parent in the order its constructor expects. The layout binds no data: invalidateAll raises a
 * dirty bit and schedules a pass, and executeBindings only resets the mask. Slot 0 of the bindings
 * array, the root, is kept privately.
 */
package com.gardarel.vr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class RecyclerLayoutBindingImpl extends RecyclerLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to a slot from 1 to 10 in the eleven-slot bindings array.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(2131297820, 1);
    sViewsWithIds.put(2131296997, 2);
    sViewsWithIds.put(2131297654, 3);
    sViewsWithIds.put(2131297169, 4);
    sViewsWithIds.put(2131297849, 5);
    sViewsWithIds.put(2131296967, 6);
    sViewsWithIds.put(2131297598, 7);
    sViewsWithIds.put(2131297101, 8);
    sViewsWithIds.put(2131297797, 9);
    sViewsWithIds.put(2131297921, 10);
  }

  @NonNull
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public RecyclerLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private RecyclerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots do not follow field order: layoutFirst is slot 6 and textFourth slot 1. Editing the id
    // table therefore means editing these casts too.
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[6], (android.widget.LinearLayout) bindings[2], (android.widget.LinearLayout) bindings[8], (android.widget.LinearLayout) bindings[4], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[5], (me.jingbin.library.ByRecyclerView) bindings[10]);
    this.rootLayout = (LinearLayout) bindings[0];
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
      // executeBindings tests no bit, so any non-zero mask simply marks a pass as pending.
      mDirtyFlags = 0x2L;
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
      // Clearing the mask is all the pass does, and it makes hasPendingBindings false.
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return false;
  }
}
