/*
 * Displays a Project's name in nameView for the project detail views declared by
 * ProjectDetailBinding, and ignores the type variable. setProject sets bit 0x2 and invalidateAll
 * sets bit 0x4, and both then request a rebind. executeBindings takes and clears the flags under
 * the lock. When either bit is set, it reads getName from the project and writes it to nameView.
 * setVariable routes the project and type ids to their setters.
 */
package com.gardarel.vr.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gardarel.vr.BR;
import com.gardarel.vr.R;
import com.gardarel.vr.adapter.ChannelItemBinder;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Project;

public class ProjectNameBinding extends ProjectDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids fill slots 2 to 14; slot 1, which becomes nameView, and slot 0, the root, are found
        // through their layout tags, which gives the 15-slot array used below.
        sViewsWithIds.put(R.id.avatarImage, 2);
        sViewsWithIds.put(R.id.shareView, 3);
        sViewsWithIds.put(R.id.favoriteView, 4);
        sViewsWithIds.put(R.id.discussListView, 5);
        sViewsWithIds.put(R.id.discussLayout, 6);
        sViewsWithIds.put(R.id.visitLayout, 7);
        sViewsWithIds.put(R.id.thumbsLayout, 8);
        sViewsWithIds.put(R.id.editView, 9);
        sViewsWithIds.put(R.id.infoLayout, 10);
        sViewsWithIds.put(R.id.summaryView, 11);
        sViewsWithIds.put(R.id.titleView, 12);
        sViewsWithIds.put(R.id.iconView, 13);
        sViewsWithIds.put(R.id.actionText, 14);
    }
    /**
     * Bit 0x2 marks a new project and bit 0x4 a full rebind.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ProjectNameBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ProjectNameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String projectName = null;
        BaseModel project = this.project;

        // Mask 0x6 matches either bit; after construction the flags are 0x4, and 0x4 & 0x6 is 4,
        // so nameView is set, with null text while no project has been set.
        if ((dirtyFlags & 0x6L) != 0) {
                if (project != null) {
                    projectName = project.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, projectName);
        }
    }
    /**
     * The empty body means setVariable with BR.type succeeds without marking anything dirty or
     * scheduling a rebind.
     */
    @Override
    public void setType(@Nullable ChannelItemBinder Type) {
    }
    @Override
    public void setProject(@Nullable Project Project) {
        // The field is written before the locked flag update, and executeBindings reads it after
        // taking the same lock, so the pass that clears bit 0x2 sees this project.
        this.project = Project;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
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
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Checks BR.project first and then BR.type; any other id returns false, and a value of the
        // wrong class fails its cast.
        if (BR.project == variableId) {
            setProject((Project) variable);
        } else if (BR.type == variableId) {
            setType((ChannelItemBinder) variable);
        } else {
            return false;
        }
        return true;
    }
}
