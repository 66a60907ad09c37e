package com.m3839.sdk.common;

import android.os.Build;

import java.util.Map;

/** Where the SDK's servers are, and the headers every API call carries. */
public final class GlobalManager {

    private static final GlobalManager INSTANCE = new GlobalManager();

    private final ApiConfig apiConfig = new ApiConfig();

    private GlobalManager() {
    }

    public static GlobalManager getInstance() {
        return INSTANCE;
    }

    public ApiConfig getApiConfig() {
        return apiConfig;
    }

    public void handlerApiHeader(Map<String, String> headers) {
        // Puts overwrite any value under the same key that the caller set before.
        headers.put("platform", "android");
        headers.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
    }

    /** The two API base URLs, from the system properties that the game (or a test) sets. */
    public static final class ApiConfig {

        public String apiSDK3839Host() {
            // Read at each call, so a property set later is seen; an unset one gives "".
            return System.getProperty("m3839.sdk.api", "");
        }

        public String apiHykbHost() {
            return System.getProperty("m3839.hykb.api", "");
        }
    }
}
