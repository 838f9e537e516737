/*
 * Binds a layout with a FrameLayout root to the inherited viewModel of type ProjectListFragment
 * and wires one click handler. The constructor has mapBindings fill a six-slot array, passes five
 * views to LottieRefreshLayoutBinding, then calls invalidateAll, which sets bit 0x2 and schedules
 * executeBindings. That pass attaches clickCallbackListener to animationTwo. setViewModel only
 * sets bit 0x1, which executeBindings clears without touching any view. Clicks come back through
 * ClickListener to onClick, which reads viewModel at click time, so replacing the model needs no
 * rebinding.
 */
package com.gardarel.vr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardarel.vr.BR;
import com.gardarel.vr.R;
import com.gardarel.vr.fragment.ProjectListFragment;
import com.gardarel.vr.generated.callback.ClickListener;

public class ContainerFragmentBinding extends LottieRefreshLayoutBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 to 5 are found by id, and slots 0 and 1 come from binding tags, which the
        // constructor clears. That gives the six slots requested from mapBindings.
        sViewsWithIds.put(R.id.progressBarTwo, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
        sViewsWithIds.put(R.id.animationOne, 4);
        sViewsWithIds.put(R.id.animationThree, 5);
    }

    // views
    @NonNull
    private final FrameLayout container;
    @Nullable
    private final android.view.View.OnClickListener clickCallbackListener;
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first pass. Bit 0x1
     * marks a new viewModel and bit 0x2 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public ContainerFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ContainerFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.airbnb.lottie.LottieAnimationView) bindings[4]
                , (com.airbnb.lottie.LottieAnimationView) bindings[1]
                , (com.airbnb.lottie.LottieAnimationView) bindings[5]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
        // The tags were needed only by mapBindings to locate these views, so they are cleared once
        // the views are captured.
        this.animationTwo.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        clickCallbackListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
    public void setViewModel(@Nullable ProjectListFragment viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation attaches the listener. A pass caused by setViewModel alone has
        // flags 0x1, and 0x1 & 0x2 = 0, so no view changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.animationTwo.setOnClickListener(clickCallbackListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // callback impls
    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
        // viewModel
        ProjectListFragment viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // A click before any viewModel is set, or after it is set to null, does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.toggleMusic();
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ProjectListFragment) variable);
        } else {
            return false;
        }
        return true;
    }
}
