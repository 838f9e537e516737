package com.gardarel.vr.widget.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

/**
 * Prepares text that may hold emoji for display: emoji (any character outside the Basic
 * Multilingual Plane, and the symbol/dingbat range) are drawn a little larger than the text.
 * The characters themselves are not changed.
 */
public class EmojiParser {
    private static final float EMOJI_SCALE = 1.2f;

    public static Spannable parse(Context context, CharSequence text) {
        SpannableStringBuilder result = new SpannableStringBuilder(text == null ? "" : text);
        String s = result.toString();
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            int len = Character.charCount(cp);
            if (Character.isSupplementaryCodePoint(cp) || (cp >= 0x2600 && cp <= 0x27BF)) {
                result.setSpan(new RelativeSizeSpan(EMOJI_SCALE), i, i + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += len;
        }
        return result;
    }
}
