package com.gardarel.vr.widget.emoji;

import com.gardarel.vr.protocol.model.EaseEmojicon;

/**
 * The built-in emoji set of the comment panel. Each emoji is its Unicode text, so comments carry
 * it as plain text and every device draws it.
 */
public class EmojiconData {
    private static final String[] EMOJI = {
            "😀", "😁", "😂", "🤣", "😃", "😄", "😅",
            "😆", "😉", "😊", "😋", "😎", "😍", "😘",
            "🙂", "🤗", "🤩", "🤔", "😐", "😑", "😶",
            "🙄", "😏", "😣", "😥", "😮", "😯", "😪",
            "😫", "😴", "😌", "😛", "😜", "😝", "😒",
            "😓", "😔", "😕", "🙃", "😲", "🙁", "😖",
            "😞", "😟", "😤", "😢", "😭", "😨", "😱",
            "👍", "👏", "🙏", "💪", "👌", "❤", "🌹"
    };

    public static EaseEmojicon[] getData() {
        EaseEmojicon[] data = new EaseEmojicon[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++) {
            data[i] = new EaseEmojicon(0, EMOJI[i]);
        }
        return data;
    }
}
