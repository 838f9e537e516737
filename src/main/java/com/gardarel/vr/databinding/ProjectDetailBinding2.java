/*
 * Binds a project detail page. From the Project it sets the brief, location, name and formatted
 * scene count on four labels, hides sectionTwo when the location is empty, and sends a click on
 * iconRight to the view model's onItemClick. The page also contains a nested binding, infoCard.
 * Both variables are passed down to it, invalidateAll and hasPendingBindings include it, and
 * executeBindings ends by running its bindings. The dirty bits are 0x1 for a change reported by
 * the included binding, 0x2 for the view model, 0x4 for the project and 0x8 for a full
 * invalidation.
 */
package com.gardarel.vr.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gardarel.vr.BR;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.ProjectItemBinder2;
import com.gardarel.vr.generated.callback.ClickListener;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.utils.CountFormatter;

public class ProjectDetailBinding2 extends ProjectPageBinding implements ClickListener.ClickCallback {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @Nullable
    private final View.OnClickListener mCallback1;
    @NonNull
    private final FrameLayout mRootLayout;

    private long mDirtyFlags = -1L;

    static {
        // There are 17 slots. The root at slot 0 includes preview_layout_right_ctrl, and its
        // binding is stored in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, new String[] {"preview_layout_right_ctrl"}, new int[] {7}, new int[] {R.layout.preview_layout_right_ctrl});
        // Views in slots 8 to 16 are matched by id; slots 1 to 6 come from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivPreview, 8);
        sViewsWithIds.put(R.id.llInfoPart, 9);
        sViewsWithIds.put(R.id.ivUserAvatar, 10);
        sViewsWithIds.put(R.id.llSectionOne, 11);
        sViewsWithIds.put(R.id.llSectionOneA, 12);
        sViewsWithIds.put(R.id.llSectionTwo, 13);
        sViewsWithIds.put(R.id.labelTwoA, 14);
        sViewsWithIds.put(R.id.llSectionTwoA, 15);
        sViewsWithIds.put(R.id.labelSceneCount, 16);
    }

    public ProjectDetailBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 17 slots that the private constructor casts in order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }


    private ProjectDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 watches one local field with id 0, whose changes arrive in
        // onFieldChange case 0.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[2]
                , (PreviewRightCtrlBaseBinding) bindings[7]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[16]
        );
        // Clears the binding tags on the views that take expressions, now that they are captured.
        this.iconRight.setTag(null);
        this.sectionTwo.setTag(null);
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.labelOne.setTag(null);
        this.labelTwo.setTag(null);
        this.labelThree.setTag(null);
        this.labelFour.setTag(null);
        this.setRootTag(root);
        // listeners
        this.mCallback1 = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 passes both the 0x8 and the 0xc checks, so a full invalidation reapplies the
            // listener and every label.
            mDirtyFlags = 0x8L;
        }
        // The nested binding keeps its own dirty bits, which this binding's flags do not cover, so
        // it has to be invalidated separately.
        this.infoCard.invalidateAll();

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if the nested binding has work, even when this binding's own flags are
        // clear.
        if (this.infoCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRightCtrl((PreviewRightCtrlBaseBinding) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 sets bit 0x1 and returns true, so the base class schedules a rebind. 0x1 passes
     * neither the 0x8 check nor the 0xc check, so that pass only reaches
     * executeBindingsOn(infoCard).
     */
    private boolean onChangeRightCtrl(PreviewRightCtrlBaseBinding ViewRightCtrl, int fieldId) {
        // 0 stands for a change of the whole included binding
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Project projectModel = this.project;
        java.lang.String sceneCount = null;
        java.lang.String broadcastCount = null;
        java.lang.String description = null;
        int projectModelSceneCount = 0;
        boolean projectModelLocationIsEmpty = false;
        int sectionTwoLLSectionTwoVISIBLESectionTwoGONE = 0;
        java.lang.String label = null;

        // 0xc is 0x4 | 0x8. After setProject alone, dirtyFlags is 0x4, and 0x4 & 0xc = 0x4, which
        // is nonzero, so every project-derived value is recomputed.
        if ((dirtyFlags & 0xcL) != 0) {



                // With a null project the three text labels get null, the scene count formats 0,
                // and the empty location hides sectionTwo.
                if (projectModel != null) {
                    // read project.brief
                    broadcastCount = projectModel.getBrief();
                    // read project.name
                    description = projectModel.getName();

                    // read project.location
                    label = projectModel.getLocation();
                    // read project.sceneCount
                    projectModelSceneCount = projectModel.getScene_count();
                }


                // read project.location is empty
                projectModelLocationIsEmpty = TextUtils.isEmpty(label);
                sceneCount = CountFormatter.format(projectModelSceneCount);
            if((dirtyFlags & 0xcL) != 0) {
                if(projectModelLocationIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // location is empty ? View.GONE : View.VISIBLE
            sectionTwoLLSectionTwoVISIBLESectionTwoGONE = projectModelLocationIsEmpty ? View.GONE : View.VISIBLE;
        }

        // The listener is attached only on a full invalidation, not when the project or view model
        // changes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.iconRight.setOnClickListener(mCallback1);
        }

        if ((dirtyFlags & 0xcL) != 0) {

            // sectionTwo's visibility is set in the same pass as labelTwo's text, so a hidden
            // section never shows stale location text.
            this.sectionTwo.setVisibility(sectionTwoLLSectionTwoVISIBLESectionTwoGONE);
            TextViewBindingAdapter.setText(this.labelOne, broadcastCount);
            TextViewBindingAdapter.setText(this.labelTwo, label);
            TextViewBindingAdapter.setText(this.labelThree, description);
            TextViewBindingAdapter.setText(this.labelFour, sceneCount);
        }





        // Runs on every pass, whatever bits were set, so the nested binding's pending changes are
        // applied here.
        ViewDataBinding.executeBindingsOn(this.infoCard);
    }



    @Override
    public final void onClick(int index, View view) {

        // The project and view model are read when the click happens. If no view model is set, the
        // click is ignored.
        Project projectModel = this.project;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ProjectItemBinder2 viewModel = this.viewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onItemClick(projectModel);
        }
    }

    @Override
    public void setProject(@Nullable Project project) {
        this.project = project;
        synchronized(this) {
            // 0x4 lies inside the 0xc mask checked in executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.project);
        // Passes the same project to the nested binding, so both bindings show one project.
        this.infoCard.setProject(project);
        super.requestRebind();
    }

    /**
     * Nothing on screen depends on the view model; onClick reads it when the click happens.
     */
    @Override
    public void setViewModel(@Nullable ProjectItemBinder2 viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        // The nested binding gets the same view model, so its own click handler reports to the
        // same object.
        this.infoCard.setViewModel(viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown ids return false. A known id given a value of the wrong type throws
        // ClassCastException at the cast.
        if (BR.project == variableId) {
            setProject((Project) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ProjectItemBinder2) variable);
        } else {
            return false;
        }
        return true;
    }
}
