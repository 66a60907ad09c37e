/*
 * Builds a user-name InputFilter that keeps only ASCII letters and digits from each insertion;
 * accented letters and symbols are dropped.
 */
package com.m3839.sdk.common.util;

import android.text.InputFilter;
import android.text.Spanned;

public final class InputFilterUtils {

    private InputFilterUtils() {
    }

    /** Lets letters and digits through, drops the rest. */
    public static InputFilter getUserNameFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                        sb.append(c);
                    }
                }
                // Returning null keeps the insertion as typed, spans included; otherwise the
                // filtered text replaces it, so "a_b1" becomes "ab1" and an all-invalid insertion
                // becomes "".
                return sb.length() == end - start ? null : sb.toString();
            }
        };
    }
}
