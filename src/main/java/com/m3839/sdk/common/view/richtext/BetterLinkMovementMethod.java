/*
 * Handles touches on link text. On down, the link under the finger gets a background span and the
 * touch is consumed. Any other action clears that span. On up, the link's URL goes to the
 * listener, or to the span's own onClick when there is none. Touches away from a link fall through
 * to LinkMovementMethod. linkifyHtml installs a new instance on a TextView and returns it so the
 * caller can set the listener.
 */
package com.m3839.sdk.common.view.richtext;

import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that hands a tapped URL to its {@link OnLinkClickListener} instead of opening it
 * (it opens it when there is no listener). The pressed link is highlighted with the TextView's
 * highlight colour.
 */
public class BetterLinkMovementMethod extends LinkMovementMethod {

    private OnLinkClickListener listener;
    /**
     * Span added on the last down press, kept so later events can remove it.
     */
    private BackgroundColorSpan highlight;

    public interface OnLinkClickListener {
        void onLinkClick(TextView textView, String url);
    }

    public static BetterLinkMovementMethod linkifyHtml(TextView textView) {
        BetterLinkMovementMethod method = new BetterLinkMovementMethod();
        textView.setMovementMethod(method);
        return method;
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.listener = listener;
    }

    public void removeUrlHighlightColor(TextView textView) {
        // The pressed highlight takes this colour on each down press, so making it transparent
        // hides the press highlight.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            // Clears the press highlight on move, up or cancel; removing a span that is not
            // attached does nothing.
            buffer.removeSpan(highlight);
        }
        URLSpan span = findSpan(widget, buffer, event);
        if (action == MotionEvent.ACTION_DOWN && span != null) {
            highlight = new BackgroundColorSpan(widget.getHighlightColor());
            // Covers the whole link range; returning true consumes the down so the following up
            // reaches this method.
            buffer.setSpan(highlight, buffer.getSpanStart(span), buffer.getSpanEnd(span),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            return true;
        }
        // On up the span is looked up again at the up position.
        if (action == MotionEvent.ACTION_UP && span != null) {
            if (listener != null) {
                listener.onLinkClick(widget, span.getURL());
            } else {
                span.onClick(widget);
            }
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private static URLSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns view coordinates into layout coordinates by removing the padding and adding the
        // scroll offset.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        // Taps in the blank space left or right of a line's text match no link, rather than
        // snapping to the nearest character.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // Spans touching that character offset; when several match, the first returned is used.
        URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
        return spans.length == 0 ? null : spans[0];
    }
}
