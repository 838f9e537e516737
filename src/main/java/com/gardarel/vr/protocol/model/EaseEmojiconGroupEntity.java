package com.gardarel.vr.protocol.model;

import java.util.List;

/**
 * One tab of the emoji panel: the tab icon and its emojis.
 */
public class EaseEmojiconGroupEntity {
    private int icon;
    private List<EaseEmojicon> emojiconList;

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
    }

    public int getIcon() {
        return icon;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }
}
