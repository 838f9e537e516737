/*
 * Movement method that turns a touch on a TextView into a click on the ClickableSpan under the
 * finger, and highlights that span from press to release. ACTION_DOWN maps the touch point to a
 * text offset, stores the spans found there in clickSpans and adds a background highlight.
 * ACTION_UP fires the first stored span's onClick and clears the highlight and selection, while
 * other actions except a move clear them without clicking. ACTION_UP reads the state left by the
 * preceding ACTION_DOWN, and every event is finally passed on to Touch.
 */
package com.gardarel.vr.immerse.links;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanClickMovement extends BaseMovementMethod {

    public final String TAG = SpanClickMovement.class.getSimpleName();

    /**
     * idleBackground is applied as a background resource when a press lands outside any span.
     */
    private int idleBackground = android.R.color.transparent;
    private int highlightColor = android.R.color.transparent;
    private boolean touchEnabled = true;
    /**
     * Spans found under the last ACTION_DOWN point, and the highlight added for them; both are
     * read again on ACTION_UP.
     */
    private ClickableSpan[] clickSpans;
    private BackgroundColorSpan highlightSpan;

    public SpanClickMovement() {
    }

    public SpanClickMovement(int highlightColor, int idleBackground) {
        this.highlightColor = highlightColor;
        this.idleBackground = idleBackground;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing the padding and then
            // adding the scroll. For example, a touch at y=120 with top padding 20 and scrollY 300
            // lands at layout y=400.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            clickSpans = buffer.getSpans(off, off, ClickableSpan.class);

            if (clickSpans.length > 0) {
                setTouchEnabled(false);
                // When spans overlap, only the first one found is selected, highlighted and later
                // clicked.
                Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(clickSpans[0]),
                        buffer.getSpanEnd(clickSpans[0])
                );
                highlightSpan = new BackgroundColorSpan(highlightColor);
                buffer.setSpan(highlightSpan,
                        buffer.getSpanStart(clickSpans[0]),
                        buffer.getSpanEnd(clickSpans[0]),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } else {
                setTouchEnabled(true);
                widget.setBackgroundResource(idleBackground);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (clickSpans.length > 0) {
                clickSpans[0].onClick(widget);
                if (highlightSpan != null)
                    buffer.removeSpan(highlightSpan);
            } else {
                if (highlightSpan != null)
                    buffer.removeSpan(highlightSpan);
            }
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(android.R.color.transparent);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // a move keeps the current highlight
        } else {
            if (highlightSpan != null)
                buffer.removeSpan(highlightSpan);
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(android.R.color.transparent);
        }

        // Every event is passed to Touch as well, so the text can still scroll, and its result
        // becomes the return value.
        return Touch.onTouchEvent(widget, buffer, event);
    }

    private void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }
}
