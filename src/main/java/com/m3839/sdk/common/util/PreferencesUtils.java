/*
 * Wraps one private SharedPreferences file behind fixed keys: an int paid type, plus a flag, a
 * nickname and an encoded user state that together form the cached user. Every write goes through
 * apply(), which updates the in-memory values at once and writes to disk in the background.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's one preferences file: the paid type and the cached host-app user. */
public final class PreferencesUtils {

    private static final String FILE = "hykb_sdk_prefs";
    private static final String PAID_TYPE = "paid_type";
    private static final String FLAG = "flag";
    private static final String USER_NICK = "user_nick";
    private static final String USER_STATE = "user_state";

    private PreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Forgets the cached user (the paid type stays). */
    public static void clearCache(Context context) {
        // The three user keys are removed in one edit, so they disappear together.
        prefs(context).edit().remove(FLAG).remove(USER_NICK).remove(USER_STATE).apply();
    }

    public static int getPaidType(Context context) {
        // 0 until savePaidType has stored a value.
        return prefs(context).getInt(PAID_TYPE, 0);
    }

    public static void savePaidType(Context context, int type) {
        prefs(context).edit().putInt(PAID_TYPE, type).apply();
    }

    public static void saveFlag(Context context) {
        // Only true is ever stored; clearCache is what removes the key.
        prefs(context).edit().putBoolean(FLAG, true).apply();
    }

    public static String getUserNick(Context context) {
        // "" when no nickname has been saved or after clearCache.
        return prefs(context).getString(USER_NICK, "");
    }

    public static void saveUserNick(Context context, String nick) {
        prefs(context).edit().putString(USER_NICK, nick).apply();
    }

    /** The Base64 of "userId|userType|userToken", "" when there is none. */
    public static String getUserState(Context context) {
        return prefs(context).getString(USER_STATE, "");
    }

    public static void saveUserState(Context context, String base64) {
        // Stored exactly as given; callers pass text that is already encoded.
        prefs(context).edit().putString(USER_STATE, base64).apply();
    }
}
