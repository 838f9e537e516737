/*
 * Binds the guide layout to the view fields declared by ImagePagerBinding, with no data variables.
 * sViewsWithIds maps nine view ids to slots 1 to 9 of a ten-slot array that mapBindings fills from
 * the inflated tree. The constructor passes those slots to the base class and keeps slot 0 as the
 * root FrameLayout. As in FrameBinding, invalidateAll sets a dirty bit, here 0x2, and asks for a
 * rebind, and executeBindings only clears the flags.
 */
package com.gardarel.vr.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardarel.vr.R;

public class GuideBinding extends ImagePagerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers must stay below the array size of 10 passed to mapBindings, and each slot
        // is read by a cast in the private constructor, so adding a view means changing the table,
        // the size and the casts together.
        sViewsWithIds.put(R.id.layoutPager, 1);
        sViewsWithIds.put(R.id.addIcon, 2);
        sViewsWithIds.put(R.id.deleteIcon, 3);
        sViewsWithIds.put(R.id.guideImage1, 4);
        sViewsWithIds.put(R.id.guideImage2, 5);
        sViewsWithIds.put(R.id.guideImage3, 6);
        sViewsWithIds.put(R.id.guideImage4, 7);
        sViewsWithIds.put(R.id.finishLayout, 8);
        sViewsWithIds.put(R.id.finishText, 9);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.FrameLayout frameLayout;

    public GuideBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private GuideBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order; for example,
        // slot 9 is passed first and becomes imageOne, and slot 1 is passed last and becomes
        // imagePager.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }
}
