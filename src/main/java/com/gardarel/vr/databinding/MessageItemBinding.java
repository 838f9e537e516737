/*
 * Holds the five views of a message item layout and a bindable Message that a concrete subclass's
 * setMessage is meant to apply to them. The constructor passes the first three arguments to
 * ViewDataBinding and stores each view in its field, in parameter order.
 */
package com.gardarel.vr.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gardarel.vr.protocol.model.Message;

public abstract class MessageItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView contentText;
    @Bindable
    protected Message message;
    protected MessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatarImage
        , LinearLayout contentLayout
        , TextView titleText
        , TextView timeText
        , TextView contentText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.timeText = timeText;
        this.contentText = contentText;
    }
    public abstract void setMessage(@Nullable Message message);
}
