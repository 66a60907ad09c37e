package com.m3839.sdk.common.util;

import android.os.Build;

import java.util.Map;

public final class AntiEnvUserAgentUtils {

    private AntiEnvUserAgentUtils() {
    }

    /** Adds the device's user-agent header to the map. */
    public static void setAntiEnvUA(Map<String, String> headers) {
        // Overwrites any User-Agent already present, so the map must be mutable.
        headers.put("User-Agent", "m3839-sdk (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")");
    }
}
