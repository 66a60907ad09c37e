/*
 * Tests whether an asset exists by opening it; the stream is closed at once, and any IOException
 * counts as absent.
 */
package com.m3839.sdk.common.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class AssetsUtils {

    private AssetsUtils() {
    }

    public static boolean hasConfig(Context context, String file) {
        try (InputStream in = context.getAssets().open(file)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
