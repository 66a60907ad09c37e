/*
 * Reads the cached user through the context held by CommonMananger. The stored state passes
 * through EncryptHelper.b64Decode, the nickname comes back as stored, and clearCache passes
 * straight to PreferencesUtils.
 */
package com.m3839.sdk.common.util;

import android.content.Context;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;

/** PreferencesUtils' user cache, read through CommonMananger's context. */
public final class SharedDataUtil {

    private SharedDataUtil() {
    }

    private static Context context() {
        return CommonMananger.getInstance().getContext();
    }

    /** The decoded "userId|userType|userToken", "" when no user is cached. */
    public static String getUserState() {
        return EncryptHelper.b64Decode(PreferencesUtils.getUserState(context()));
    }

    public static String getUserId() {
        // Keeps the text before the first '|': "42|1|tok" gives "42", and a string with no bar
        // comes back whole.
        return getUserState().split("\\|")[0];
    }

    public static String getUserNick() {
        return PreferencesUtils.getUserNick(context());
    }

    public static void clearCache(Context context) {
        PreferencesUtils.clearCache(context);
    }
}
