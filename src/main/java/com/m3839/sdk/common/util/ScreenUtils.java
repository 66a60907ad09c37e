/*
 * Converts dp to px by density, adding 0.5 before truncating: 10dp at density 1.75 gives 18.
 */
package com.m3839.sdk.common.util;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
