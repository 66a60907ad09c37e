/*
 * Logs at info level only after setDebug(true); the flag starts out false.
 */
package com.m3839.sdk.common.util;

import android.util.Log;

public final class LogUtils {

    private static boolean debug;

    private LogUtils() {
    }

    public static void setDebug(boolean debug) {
        LogUtils.debug = debug;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            // String.valueOf lets a null message be logged as "null".
            Log.i(tag, String.valueOf(msg));
        }
    }
}
