/*
 * Binds the control strip to a Project: the praise and comment counts are formatted with
 * CountFormatter and written to likeCount and commentCount, and a click on likeIcon is handed to
 * the view model's onItemLongClick with the current project. Each setter stores its variable, ORs
 * a bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits
 * under the lock and updates only the views whose bits are set. Bit 0x1 marks the view model, 0x2
 * the project and 0x4 a full invalidation, which also installs the click listener.
 */
package com.gardarel.vr.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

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

public class PreviewRightCtrlBinding extends PreviewRightCtrlBaseBinding implements ClickListener.ClickCallback {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the array that mapBindings returns; slots 0 to 3 are not listed
     * here and come from the layout's binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * This one listener is built in the constructor with this binding as its callback. onClick
     * ignores the id it is given.
     */
    @Nullable
    private final View.OnClickListener mCallback6;
    @NonNull
    private final LinearLayout mRootLayout;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x4 before any
     * binding pass runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llLikeLayout, 4);
        sViewsWithIds.put(R.id.ivLikeIcon, 5);
        sViewsWithIds.put(R.id.llCommentLayout, 6);
        sViewsWithIds.put(R.id.ivCommentIcon, 7);
        sViewsWithIds.put(R.id.llShareLayout, 8);
        sViewsWithIds.put(R.id.ivShareIcon, 9);
        sViewsWithIds.put(R.id.ivCollectIcon, 10);
        sViewsWithIds.put(R.id.ivMoreIcon, 11);
    }

    public PreviewRightCtrlBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills 12 slots, one for each view index from 0 to 11,
        // which the private constructor then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }


    private PreviewRightCtrlBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 means no observable fields are watched, which is why the switch
        // in onFieldChange has no cases.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[11]
        );
        // Clears the binding tags that mapBindings used to find these views, once they have been
        // captured.
        this.likeIcon.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.commentCount.setTag(null);
        this.likeCount.setTag(null);
        this.setRootTag(root);
        // listeners
        this.mCallback6 = new ClickListener(this, 1);
        // Schedules the first full pass, so the listener and both counts are set even if no
        // variable is ever supplied.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The value is assigned, not ORed, and any pending bits are dropped. This is harmless
            // because 0x4 passes both the 0x4 and the 0x6 checks, so every view is rebound.
            mDirtyFlags = 0x4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts, including 0x1 from setViewModel, even though that bit updates no
        // view.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared inside one lock. A setter that runs during the pass
        // therefore sets fresh bits for the next pass, and those bits are not wiped here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Project projectModel = this.project;
        java.lang.String viewProjectModelPraiseCount = null;
        java.lang.String viewProjectModelCommentCount = null;
        int projectModelPraiseCount = 0;
        int projectModelCommentCount = 0;

        // 0x6 covers a project change (0x2) and a full invalidation (0x4). After setProject alone,
        // dirtyFlags is 0x2: 0x2 & 0x6 is nonzero, so the counts are reformatted, while 0x2 & 0x4
        // is 0, so the listener is left alone.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null project both counts stay 0, so the labels show
                // CountFormatter.format(0) rather than being cleared.
                if (projectModel != null) {
                    // read project.praiseCount
                    projectModelPraiseCount = projectModel.getPraise_count();
                    // read project.commentCount
                    projectModelCommentCount = projectModel.getComment_count();
                }


                viewProjectModelPraiseCount = CountFormatter.format(projectModelPraiseCount);
                viewProjectModelCommentCount = CountFormatter.format(projectModelCommentCount);
        }

        if ((dirtyFlags & 0x4L) != 0) {

            this.likeIcon.setOnClickListener(mCallback6);
        }

        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.commentCount, viewProjectModelCommentCount);
            TextViewBindingAdapter.setText(this.likeCount, viewProjectModelPraiseCount);
        }




    }

    @Override
    public final void onClick(int index, View view) {

        // The project and view model are read at click time, so the latest values are used. If no
        // view model is set, the click does nothing.
        Project projectModel = this.project;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ProjectItemBinder2 viewModel = this.viewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onItemLongClick(projectModel);
        }
    }

    @Override
    public void setProject(@Nullable Project project) {
        this.project = project;
        synchronized(this) {
            // 0x2 lies inside the 0x6 mask that formats the counts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.project);
        super.requestRebind();
    }

    /**
     * Nothing on screen depends on the view model; onClick reads it when the click happens.
     */
    @Override
    public void setViewModel(@Nullable ProjectItemBinder2 viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x1 & 0x6 and 0x1 & 0x4 are both 0, so the rebind this requests only clears the
            // flag.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Maps a BR id to its typed setter and returns false for an unknown id. A known id given a
        // value of the wrong type throws ClassCastException at the cast.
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
