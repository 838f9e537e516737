/*
 * Displays a Project in the views of ProjectInfoBinding: its title, its anchor's nickname,
 * formatted visit and discuss counts, and the content of its first tag. setProject and
 * invalidateAll each set a dirty bit and request a rebind. executeBindings later takes and clears
 * the bits under the lock, reads the project once and derives the strings and the tag visibility.
 * It writes them to the views only if bit 0x1 or 0x2 was set. setVariable lets generic code set
 * the project by its BR id.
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
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Tag;
import com.gardarel.vr.utils.CountFormatter;

import java.util.List;

public class ProjectListItemBinding extends ProjectInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only slots 6 to 9 come from ids; slots 0 to 5 are found through the layout tags that the
        // constructor clears, and the array size of 10 covers all of them.
        sViewsWithIds.put(R.id.coverImage, 6);
        sViewsWithIds.put(R.id.visitView, 7);
        sViewsWithIds.put(R.id.titleView, 8);
        sViewsWithIds.put(R.id.iconView, 9);
    }
    /**
     * Bit 0x1 means the project changed and bit 0x2 means a full rebind was requested;
     * executeBindings acts when either is set.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.FrameLayout frameLayout;

    public ProjectListItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ProjectListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.discussView.setTag(null);
        this.nicknameView.setTag(null);
        this.titleView.setTag(null);
        this.tagView.setTag(null);
        this.visitView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared in one locked step, so a setProject that arrives while the
        // views are being written sets a fresh bit and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseModel project = this.project;
        // 0 is View.VISIBLE, which is kept unless the tag list is null.
        int tagViewVisibility = 0;
        java.lang.String tagContent = null;
        java.lang.String discussCount = null;
        java.lang.String projectTitle = null;
        java.lang.String visitCount = null;
        java.lang.String anchorInfoNickname = null;

        // Mask 0x3 covers both bits; after construction the flags are 0x2, and 0x2 & 0x3 is 2, so
        // the views are filled even before any project is set.
        if ((dirtyFlags & 0x3L) != 0) {
                List<Tag> tagList = null;
                Anchor anchorInfo = null;
                long projectVisit_count = 0L;
                int projectDiscuss_count = 0;
                // With a null project every local keeps its default, so the text fields stay null
                // and CountFormatter is given counts of 0.
                if (project != null) {
                    tagList = project.getTagList();
                    anchorInfo = project.getAnchorInfo();
                    projectTitle = project.getTitle();
                    projectVisit_count = project.getVisit_count();
                    projectDiscuss_count = project.getDiscuss_count();
                }
                boolean tagListIsNull = tagList == null;
                visitCount = CountFormatter.format(projectVisit_count);
                discussCount = CountFormatter.format(projectDiscuss_count);
                if (tagListIsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
                // only the first tag is shown
                Tag firstTag = null;
                if (tagList != null) {
                    // getFromList returns null for an index outside the list instead of throwing,
                    // so an empty tag list leaves tagContent null while the tag view stays
                    // visible.
                    firstTag = getFromList(tagList, 0);
                }
                if (anchorInfo != null) {
                    anchorInfoNickname = anchorInfo.getNickname();
                }
                // A null project also ends up here, because tagList then stays null.
                if (tagListIsNull) {
                    tagViewVisibility = View.GONE;
                }
                if (firstTag != null) {
                    tagContent = firstTag.getContent();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Null values from the checks above are passed as they are;
            // TextViewBindingAdapter.setText accepts null text.
            TextViewBindingAdapter.setText(this.discussView, discussCount);
            TextViewBindingAdapter.setText(this.nicknameView, anchorInfoNickname);
            TextViewBindingAdapter.setText(this.titleView, projectTitle);
            this.tagView.setVisibility(tagViewVisibility);
            TextViewBindingAdapter.setText(this.tagView, tagContent);
            TextViewBindingAdapter.setText(this.visitView, visitCount);
        }
    }
    /**
     * Stores the project, sets bit 0x1 under the lock, notifies property observers and schedules a
     * rebind; the views change only when executeBindings runs later.
     */
    @Override
    public void setProject(@Nullable Project Project) {
        this.project = Project;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        // Returns true only for BR.project; the value must be a Project, or the cast throws
        // ClassCastException.
        if (BR.project == variableId) {
            setProject((Project) variable);
        } else {
            return false;
        }
        return true;
    }
}
