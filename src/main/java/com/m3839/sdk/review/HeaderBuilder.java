/*
 * Builds request headers from the app's package name and a fixed sdkVersion, then passes the map
 * to GlobalManager.handlerApiHeader before returning it.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;

import java.util.HashMap;

public final class HeaderBuilder {
    public static HashMap build() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        headers.put("sdkVersion", "1.0.0");
        GlobalManager.getInstance().handlerApiHeader(headers);
        return headers;
    }
}
