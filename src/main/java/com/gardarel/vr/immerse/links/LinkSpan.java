/*
 * Clickable text span that passes a tap on to its SpanClickListener, along with the type, text and
 * SpannableString it was built with. It draws its text in a colour that depends on the type, with
 * no underline and no shadow.
 */
package com.gardarel.vr.immerse.links;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan implements View.OnClickListener {
    private final SpanClickListener listener;
    private SpannableString content = null;
    private String text = null;
    private int type;

    public LinkSpan(final SpanClickListener listener, final int type, final String text, final SpannableString ss) {
        this.listener = listener;
        this.type = type;
        this.text = text;
        this.content = ss;
    }

    @Override
    public void onClick(View view) {
        listener.onLinkClick(type, text, content);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Type 1 gets one fixed colour and every other type value gets the second one. The colour
        // string is parsed again on each redraw.
        ds.setColor(Color.parseColor(type == 1 ? "#ffaf60" : "#4f85fb"));
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
