package com.m3839.sdk.common.util;

import android.os.SystemClock;

public final class ConditionUtils {

    private static final long INTERVAL = 500;
    /**
     * Starts one interval back, so the first call is never fast. The window is shared by all
     * callers.
     */
    private static long lastClick = -INTERVAL;

    private ConditionUtils() {
    }

    /** True when the previous call was less than half a second ago. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < INTERVAL;
        lastClick = now;
        return fast;
    }
}
