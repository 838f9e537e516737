package com.gardarel.vr.widget.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.gardarel.vr.protocol.model.EaseEmojicon;

/**
 * Base of the emoji panels: holds the listener that receives taps on an emoji or on delete.
 */
public abstract class EaseEmojiconMenuBase extends LinearLayout {
    protected EmojiconMenuListener listener;

    public EaseEmojiconMenuBase(Context context) {
        super(context);
    }

    public EaseEmojiconMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconMenuListener(EmojiconMenuListener listener) {
        this.listener = listener;
    }

    public interface EmojiconMenuListener {
        void onEmojiconClicked(EaseEmojicon emojicon);

        void onDeleteClicked();
    }
}
