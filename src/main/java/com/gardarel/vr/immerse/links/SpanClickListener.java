/*
 * Callback a LinkSpan calls on tap, receiving the span's type, text and owning SpannableString.
 */
package com.gardarel.vr.immerse.links;

import android.text.SpannableString;

public interface SpanClickListener {
    void onLinkClick(int type, String text, SpannableString spannableString);
}
