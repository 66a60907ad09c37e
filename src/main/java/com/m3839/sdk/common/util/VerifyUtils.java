package com.m3839.sdk.common.util;

import com.m3839.sdk.common.EncryptHelper;

public final class VerifyUtils {

    private VerifyUtils() {
    }

    /** md5 of the fields joined in order. */
    public static String getVerifySign(String gameId, String userId, String path, String time, String key) {
        // No separators: ("1","23") and ("12","3") give the same sign.
        return EncryptHelper.md5(gameId + userId + path + time + key);
    }
}
