/*
 * Fills the anchor detail views from an Anchor model. setAnchor stores the model, marks it dirty
 * and asks for a rebind; executeBindings later copies the description, nickname, avatar URL and
 * three counts into six views. The setters and the binding pass share one long bit mask,
 * mDirtyFlags: bit 0x1 means the model changed and bit 0x2 means everything must be redrawn. The
 * constructor resolves all 25 views once, clears the tags it used to find them and ends with
 * invalidateAll, so the first scheduled pass already shows whatever model is set.
 */
package com.gardarel.vr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gardarel.vr.BR;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.utils.CoverImageLoader;

public class AnchorDetailBindingImpl extends AnchorDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each layout view id to its slot in the bindings array, filling slots 7 to 24. Slots 1 to
   * 6 are the views found by tag, which are exactly the ones executeBindings writes to.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(2131297820, 7);
    sViewsWithIds.put(2131296457, 8);
    sViewsWithIds.put(2131296350, 9);
    sViewsWithIds.put(2131297162, 10);
    sViewsWithIds.put(2131296958, 11);
    sViewsWithIds.put(2131297685, 12);
    sViewsWithIds.put(2131296853, 13);
    sViewsWithIds.put(2131296852, 14);
    sViewsWithIds.put(2131296399, 15);
    sViewsWithIds.put(2131296760, 16);
    sViewsWithIds.put(2131297060, 17);
    sViewsWithIds.put(2131297723, 18);
    sViewsWithIds.put(2131297000, 19);
    sViewsWithIds.put(2131297651, 20);
    sViewsWithIds.put(2131296997, 21);
    sViewsWithIds.put(2131297642, 22);
    sViewsWithIds.put(2131297482, 23);
    sViewsWithIds.put(2131297901, 24);
  }

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Starts with every bit set, so the binding counts as pending even before the constructor's
   * invalidateAll narrows the mask to 0x2.
   */
  private long mDirtyFlags = -1L;

  public AnchorDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree once and returns 25 slots: slot 0 is the root, slots 1
    // to 6 are the data-bound views and slots 7 to 24 are the views listed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }

  private AnchorDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are not in field order, so each cast pairs a field with its slot: for example imageTwo
    // is slot 1, textSeven slot 2 and textTen slot 7. Passing 0 local fields means no observable
    // object is watched, which is why onFieldChange returns false.
    super(bindingComponent, root, 0, (com.google.android.material.appbar.AppBarLayout) bindings[9], (android.widget.Button) bindings[15], (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[8], (android.widget.ImageView) bindings[16], (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[14], (android.widget.ImageView) bindings[13], (android.widget.LinearLayout) bindings[11], (android.widget.LinearLayout) bindings[21], (android.widget.LinearLayout) bindings[19], (android.widget.LinearLayout) bindings[17], (com.gardarel.vr.utils.MyLinearLayout) bindings[10], (com.google.android.material.tabs.TabLayout) bindings[23], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[22], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[20], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[18], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[7], (androidx.viewpager.widget.ViewPager) bindings[24]);
    // Clears the tag that mapBindings used to locate each data-bound view, so those views keep no
    // binding markers.
    this.imageTwo.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    rootLayout.setTag(null);
    this.textOne.setTag(null);
    this.textThree.setTag(null);
    this.textFive.setTag(null);
    this.textSeven.setTag(null);
    this.textNine.setTag(null);
    // Stores this binding on the root view so it can be found again from that view.
    setRootTag(root);
    // Schedules the first full pass; until that pass runs, hasPendingBindings reports true.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit, whether from setAnchor or from invalidateAll, means executeBindings still has
      // work to do.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites the mask instead of ORing into it, because 0x2 alone already selects the full
      // pass and covers a pending 0x1.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable object is registered, so no field change can ever require a rebind.
    return false;
  }

  @Override
  public void setAnchor(@Nullable Anchor Anchor) {
    // The model is stored before the flag is set, so the pass the flag triggers reads this value.
    this.anchor = Anchor;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells property listeners the anchor changed; BR.anchor is the property id they receive.
    notifyPropertyChanged(BR.anchor);
    // Only schedules the pass; the views change later in executeBindings. Repeated calls before
    // the pass runs collapse into one pass that sees the last model.
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The snapshot and the clear happen under one lock. A setAnchor arriving during the pass
      // therefore leaves its bit set and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String anchorNickname = null;
    com.gardarel.vr.protocol.model.Anchor anchor = this.anchor;
    int anchorFocusCount = 0;
    java.lang.String anchorHeadimgurl = null;
    int anchorFansCount = 0;
    java.lang.String anchorDesc = null;
    java.lang.String anchorFocusCountStr= null;
    java.lang.String anchorFansCountStr = null;
    java.lang.String anchorPraiseCountStr = null;
    int anchorPraiseCount = 0;

    // Passes for either bit: a changed model (0x1) or a full invalidation (0x2). Example: after
    // invalidateAll the mask is 0x2, and 0x2 & 0x3 = 2, so every value is read.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null model the strings stay null and the counts stay 0, so the three count views
        // show "0" and the other views receive null.
        if (anchor != null) {
          // read anchor.focus_count
          anchorFocusCount = anchor.getFocus_count();
          // read anchor.desc
          anchorDesc = anchor.getDesc();
          // read anchor.praise_count
          anchorPraiseCount = anchor.getPraise_count();
          // read anchor.fans_count
          anchorFansCount = anchor.getFans_count();
          // read anchor.headimgurl
          anchorHeadimgurl = anchor.getHeadimgurl();
          // read anchor.nickname
          anchorNickname = anchor.getNickname();
        }


        // read String.valueOf(anchor.focus_count)
        anchorFocusCountStr = String.valueOf(anchorFocusCount);
        // read String.valueOf(anchor.praise_count)
        anchorPraiseCountStr = String.valueOf(anchorPraiseCount);
        // read String.valueOf(anchor.fans_count)
        anchorFansCountStr = String.valueOf(anchorFansCount);
    }
    // Uses the same mask test as the read step. Keeping reads and writes apart means every value
    // is computed before any view changes.
    if ((dirtyFlags & 0x3L) != 0) {

      // CoverImageLoader receives the avatar URL, which is null when no model is set.
      CoverImageLoader.loadImage(this.imageTwo, anchorHeadimgurl);
      TextViewBindingAdapter.setText(this.textOne, anchorDesc);
      // Counts are shown as plain decimal strings with no grouping; for example, a fans_count of
      // 1200 becomes "1200".
      TextViewBindingAdapter.setText(this.textThree, anchorFansCountStr);
      TextViewBindingAdapter.setText(this.textFive, anchorFocusCountStr);
      TextViewBindingAdapter.setText(this.textSeven, anchorNickname);
      TextViewBindingAdapter.setText(this.textNine, anchorPraiseCountStr);
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Lets generic code set the model by property id. The cast throws ClassCastException if the
    // value is not an Anchor, while null passes through.
    if (BR.anchor == variableId) {
      setAnchor((Anchor) variable);
    } else {
      // Any other id is not a variable of this layout, so returning false tells the caller the
      // value was ignored.
      return false;
    }
    return true;
  }
}
