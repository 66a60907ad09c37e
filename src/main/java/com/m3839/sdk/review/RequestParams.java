/*
 * Builds the header and parameter maps for the review module's requests. Every parameter map
 * starts with the game id taken from the CommonMananger singleton, followed by the call's own
 * fields.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.AntiEnvUserAgentUtils;

import java.util.HashMap;

public final class RequestParams {
    public static HashMap commonHeaders() {
        HashMap header = HeaderBuilder.build();
        // Changes the header map in place after HeaderBuilder creates it, so the returned map
        // holds both sets of entries.
        AntiEnvUserAgentUtils.setAntiEnvUA(header);
        return header;
    }

    public static HashMap buildParams(String userId, String token, long duration) {
        HashMap params = new HashMap();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        params.put("userId", userId);
        // The token is sent only with a non-zero duration. With duration 0, the "token" key is
        // still present but maps to null.
        params.put("token", (duration != 0L) ? token : null);
        params.put("duration", duration);
        return params;
    }

    public static HashMap forAccount(String userName, String password) {
        HashMap params = new HashMap();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        params.put("userName", userName);
        params.put("password", password);
        return params;
    }

    public static HashMap forLoginCheck(String userId, String token) {
        HashMap params = new HashMap();
        params.put("gameId", CommonMananger.getInstance().getGameId());
        params.put("userId", userId);
        params.put("token", token);
        return params;
    }
}
