/*
 * Restyles the links in a Spanned. Each URLSpan is swapped for a new URLSpan with the same URL,
 * range and flags, whose drawing uses the given colour without an underline.
 */
package com.m3839.sdk.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;

public final class SpanUtils {

    private SpanUtils() {
    }

    /** Gives every link the color and no underline; the links stay URLSpans. */
    public static CharSequence getHtmlUrlSpanStyle(Spanned spanned, final int color) {
        // Copying into a builder leaves the caller's Spanned untouched and allows spans to be
        // replaced.
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // getSpans returns an array, so removing and adding spans inside the loop does not disturb
        // it.
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            // The old span goes first so each range ends up with a single link span.
            builder.removeSpan(span);
            builder.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(color);
                    paint.setUnderlineText(false);
                }
            }, start, end, flags);
        }
        return builder;
    }
}
