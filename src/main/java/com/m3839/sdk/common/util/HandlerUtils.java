package com.m3839.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

public final class HandlerUtils {

    private HandlerUtils() {
    }

    /** Runs on the main thread: inline when already there, else posted to the main looper. */
    public static void runOnMainThread(Runnable runnable) {
        // Inline runs block the caller until done. From other threads this returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
