/*
 * Each call builds a new map. The query carries the game id from CommonMananger, and the headers
 * carry the package name and a fixed SDK version before GlobalManager adds its shared entries.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;

import java.util.HashMap;

/** Query parameters and headers of the aux API requests. */
public final class ForceSdkParams {

    private ForceSdkParams() {
    }

    public static HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("gameId", CommonMananger.getInstance().getGameId());
        return map;
    }

    public static HashMap<String, String> getExtraParams() {
        HashMap<String, String> headerMap = new HashMap<>();
        // This needs CommonMananger.setContext to have run first, since getContext is null until
        // then.
        headerMap.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        headerMap.put("sdkVersion", "1.0.0.0");
        // This runs after the local entries, so platform and osVersion land in the same map.
        GlobalManager.getInstance().handlerApiHeader(headerMap);
        return headerMap;
    }
}
