package com.m3839.sdk.common.view.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose {@link #setCustomText} drops the trailing blank lines (e.g. after an HTML paragraph). */
public class LineSpaceExtraTextView extends TextView {

    public LineSpaceExtraTextView(Context context) {
        super(context);
    }

    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cuts only trailing whitespace, newlines included: empty or all-whitespace text becomes
     * empty. A null text throws on length().
     */
    public void setCustomText(CharSequence text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        setText(text.subSequence(0, end));
    }
}
