package com.gardarel.vr.protocol.model;

/**
 * One emoji of the comment input panel: its icon, the text it stands for, and whether it is a
 * big expression (sent as an image, not inserted as text).
 */
public class EaseEmojicon {
    public enum Type {
        NORMAL,
        BIG_EXPRESSION
    }

    private int icon;
    private String emojiText;
    private Type type = Type.NORMAL;

    public EaseEmojicon() {
    }

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }

    public EaseEmojicon(int icon, String emojiText, Type type) {
        this(icon, emojiText);
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public Type getType() {
        return type;
    }
}
