/*
 * Concrete binding for a layout with a FrameLayout root and no variables or expressions. The
 * constructor has mapBindings find the tagged root and twenty views by id, passes them by position
 * to MainActivityBinding, clears the root tag and marks the binding invalid. executeBindings then
 * only clears the dirty flag, and setVariable declines every id.
 */
package com.gardarel.vr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardarel.vr.R;

public class MainFragmentBinding extends MainActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each entry maps a view id to its slot. Slot 0 is the tagged root, so ids take slots 1 to
        // 20 and mapBindings is asked for 21. The toolbar id comes from the com.jph.takephoto R
        // class.
        sViewsWithIds.put(2131297896, 1);
        sViewsWithIds.put(com.jph.takephoto.R.id.toolbar, 2);
        sViewsWithIds.put(R.id.menuButton, 3);
        sViewsWithIds.put(R.id.titleText, 4);
        sViewsWithIds.put(R.id.albumArt, 5);
        sViewsWithIds.put(R.id.subtitleText, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.blurBackground, 8);
        sViewsWithIds.put(R.id.drawerContent, 9);
        sViewsWithIds.put(R.id.timeText, 10);
        sViewsWithIds.put(R.id.timeProgress, 11);
        sViewsWithIds.put(R.id.playButton, 12);
        sViewsWithIds.put(R.id.shareButton, 13);
        sViewsWithIds.put(R.id.backButton, 14);
        sViewsWithIds.put(R.id.countText, 15);
        sViewsWithIds.put(R.id.seekFour, 16);
        sViewsWithIds.put(R.id.closeButton, 17);
        sViewsWithIds.put(R.id.trackLabel, 18);
        sViewsWithIds.put(R.id.searchButton, 19);
        sViewsWithIds.put(R.id.progress, 20);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * 0x1 is the only bit, set by invalidateAll. The initial -1 keeps hasPendingBindings true
     * until then.
     */
    private long mDirtyFlags = -1L;

    public MainFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private MainFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fields take slots by position, not by name. For example, fragmentContainer gets slot 5
        // (R.id.albumArt) and viewPager gets slot 3 (R.id.menuButton). Each cast must match the
        // real view at that slot, or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.FrameLayout) bindings[8]
                , (android.widget.FrameLayout) bindings[14]
                , (android.widget.FrameLayout) bindings[18]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[4]
                , (androidx.appcompat.widget.Toolbar) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[19]
                , (android.view.View) bindings[1]
                , (com.gardarel.vr.view.CustomViewPager) bindings[3]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, a pass only clears the flag so that hasPendingBindings reports
        // false afterwards.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * With a local field count of 0, no observables are registered, so every change is declined.
     */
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
