/*
 * Returns the app-private review_login preferences; each call asks the Context by that name, so
 * all callers share one store.
 */
package com.m3839.sdk.review;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记住密码: remember_flag, user_name, password
 */
public final class PreferenceHelper {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("review_login", Context.MODE_PRIVATE);
    }
}
