/*
 * Finds a drawable's id by name in this app's package; getIdentifier returns 0 when none matches.
 */
package com.m3839.sdk.common.util;

import android.content.Context;

public final class ResourcesUtils {

    private ResourcesUtils() {
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
