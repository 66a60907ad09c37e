/*
 * Null-tolerant checks: isEmpty treats null as empty, and isValidHttpUrl tests a case-sensitive
 * prefix.
 */
package com.m3839.sdk.common.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isValidHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
