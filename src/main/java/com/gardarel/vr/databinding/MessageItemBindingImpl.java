package com.gardarel.vr.databinding;

import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gardarel.vr.BR;
import com.gardarel.vr.protocol.model.Message;
import com.gardarel.vr.utils.CoverImageLoader;

/**
 * Binds a message's sender avatar and nickname, its content and its time. An unread message
 * (is_read 0) shows its title in bold.
 */
public class MessageItemBindingImpl extends MessageItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because slots 1 to 5 are all found by their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * 0x1 means a new message and 0x2 invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public MessageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0 and the five views at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MessageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
        );
        this.avatarImage.setTag(null);
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        this.contentText.setTag(null);
        this.timeText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
    public void setMessage(@Nullable Message message) {
        this.message = message;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Message message = this.message;
        String headimgurl = null;
        String nickname = null;
        String content = null;
        String createTime = null;
        boolean unread = false;
        // A null message leaves every text empty and the title in normal weight.
        if ((dirtyFlags & 0x3L) != 0) {
            if (message != null) {
                headimgurl = message.getHeadimgurl();
                nickname = message.getNickname();
                content = message.getContent();
                createTime = message.getCreate_time();
                unread = message.getIs_read() != null && message.getIs_read() == 0;
            }
            CoverImageLoader.loadAvatar(this.avatarImage, headimgurl);
            TextViewBindingAdapter.setText(this.titleText, nickname);
            this.titleText.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
            TextViewBindingAdapter.setText(this.contentText, content);
            TextViewBindingAdapter.setText(this.timeText, createTime);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.message == variableId) {
            setMessage((Message) variable);
        } else {
            return false;
        }
        return true;
    }
}
