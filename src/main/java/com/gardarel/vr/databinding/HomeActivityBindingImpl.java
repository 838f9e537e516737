/*
 * Fills the view fields of HomeActivityBinding for the home screen layout, which has no data
 * variables. A static table assigns 55 view ids to slots 1 to 55. mapBindings walks the inflated
 * tree into a 56-slot array, and the private constructor casts each slot to its widget type and
 * passes the slots in the base constructor's order. The root is then tagged so the binding can be
 * looked up from the view. Binding here only tracks whether a rebind is pending: invalidateAll
 * sets bit 0x1 and schedules one, executeBindings clears the flags, and hasPendingBindings reports
 * whether any bit is still set.
 */
package com.gardarel.vr.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardarel.vr.R;

public class HomeActivityBindingImpl extends HomeActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each id needs its own slot, and every slot must be below 56, the array size passed to
        // mapBindings; a repeated slot would let one view overwrite another in the array, and a
        // larger one would fall outside it.
        sViewsWithIds.put(R.id.navView, 1);
        sViewsWithIds.put(R.id.topContainer, 2);
        sViewsWithIds.put(R.id.cameraCloseLayout, 3);
        sViewsWithIds.put(R.id.cameraSettingIcon, 4);
        sViewsWithIds.put(R.id.cameraSwitchIcon, 5);
        sViewsWithIds.put(R.id.cameraGroupIcon, 6);
        sViewsWithIds.put(R.id.cameraDanmuIcon, 7);
        sViewsWithIds.put(R.id.controlLayout, 8);
        sViewsWithIds.put(R.id.fullScreenIcon, 9);
        sViewsWithIds.put(R.id.layoutLayout, 10);
        sViewsWithIds.put(R.id.operateLayout, 11);
        sViewsWithIds.put(R.id.operateFloatLayout, 12);
        sViewsWithIds.put(R.id.audioLayout, 13);
        sViewsWithIds.put(R.id.audioSwitchIcon, 14);
        sViewsWithIds.put(R.id.bottomBar, 15);
        sViewsWithIds.put(R.id.danmuIcon, 16);
        sViewsWithIds.put(R.id.danmuLayout, 17);
        sViewsWithIds.put(R.id.danmuCommentView, 18);
        sViewsWithIds.put(R.id.danmuSwitchIcon, 19);
        sViewsWithIds.put(R.id.danmuTextView, 20);
        sViewsWithIds.put(R.id.flashIcon, 21);
        sViewsWithIds.put(R.id.deviceIcon, 22);
        sViewsWithIds.put(R.id.deviceTextView, 23);
        sViewsWithIds.put(R.id.gridLayout, 24);
        sViewsWithIds.put(R.id.gridSwitchIcon, 25);
        sViewsWithIds.put(R.id.guideIcon, 26);
        sViewsWithIds.put(R.id.guideTextView, 27);
        sViewsWithIds.put(R.id.layoutIcon, 28);
        sViewsWithIds.put(R.id.layoutInfoView, 29);
        sViewsWithIds.put(R.id.monitorIcon, 30);
        sViewsWithIds.put(R.id.monitorTextView, 31);
        sViewsWithIds.put(R.id.operateTextView, 32);
        sViewsWithIds.put(R.id.settingIcon, 33);
        sViewsWithIds.put(R.id.settingLayout, 34);
        sViewsWithIds.put(R.id.settingTextView, 35);
        sViewsWithIds.put(R.id.speedTextView, 36);
        sViewsWithIds.put(R.id.styleIcon, 37);
        sViewsWithIds.put(R.id.styleTextView, 38);
        sViewsWithIds.put(R.id.timeTextView, 39);
        sViewsWithIds.put(R.id.batteryIcon, 40);
        sViewsWithIds.put(R.id.batteryLayout, 41);
        sViewsWithIds.put(R.id.batteryTextView, 42);
        sViewsWithIds.put(R.id.progressView, 43);
        sViewsWithIds.put(R.id.blurView, 44);
        sViewsWithIds.put(R.id.insetApply, 45);
        sViewsWithIds.put(R.id.insetConfig, 46);
        sViewsWithIds.put(R.id.insetOpacity, 47);
        sViewsWithIds.put(R.id.insetCancel, 48);
        sViewsWithIds.put(R.id.animationView, 49);
        sViewsWithIds.put(R.id.peopleListLayout, 50);
        sViewsWithIds.put(R.id.peopleRecycler, 51);
        sViewsWithIds.put(R.id.personAmountTextView, 52);
        sViewsWithIds.put(R.id.layoutAdd, 53);
        sViewsWithIds.put(R.id.layoutDelete, 54);
        sViewsWithIds.put(R.id.layoutGuide, 55);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to exactly 0x1.
     */
    private long mDirtyFlags = -1L;

    public HomeActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 56 is slot 0, which is not in sViewsWithIds and is found through its layout tag, plus
        // the 55 id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    private HomeActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parameter order of HomeActivityBinding's constructor, not slot
        // order, so each cast must match the type the base class declares at that position; for
        // example, slot 0 is passed third as a ConstraintLayout, and slot 16 is passed last, typed
        // only as View.
        super(bindingComponent, root, 0
            , (com.gardarel.vr.widget.BatteryView) bindings[9]
            , (com.gardarel.vr.widget.BlurryView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.FrameLayout) bindings[52]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[30]
            , (com.airbnb.lottie.LottieAnimationView) bindings[49]
            , (com.gardarel.vr.view.PowerFullLayout) bindings[1]
            , (me.jingbin.library.ByRecyclerView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (View) bindings[16]
            );
        // mapBindings has already read the layout's binding tags, so the tag left on this view is
        // cleared.
        this.topContainer.setTag(null);
        // Stores this binding on the root view so that it can be found again from the view.
        setRootTag(root);
        // Sets the dirty bit and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs after the synchronized block, so the lock is held only while the flag is written.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Uses the same lock that invalidateAll and executeBindings use to write the flags, so a
        // caller on another thread sees the latest value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable field is registered and no field
        // change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the pending state is cleared; with no variables there is no view state to
            // write.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }
}
