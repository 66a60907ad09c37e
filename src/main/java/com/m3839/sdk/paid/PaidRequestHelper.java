/*
 * Builds the parts of the two paid requests: the per-app config URL, the headers for that GET, and
 * the JSON body of the check POST. In that body the user fields are joined and then RSA-encrypted
 * with the session key.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaidRequestHelper {
    private static final String SDK_CONFIG_URL = "cdn/android/game-sdk-1546-id-{appId}.htm";

    public static String getSdkConfigUrl(String appId) {
        // For appId 42 this gives cdn/android/game-sdk-1546-id-42.htm. A null appId makes replace
        // throw NullPointerException.
        return SDK_CONFIG_URL.replace("{appId}", appId);
    }

    public static HashMap buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // CommonMananger must already hold a context, which PaidSession.init sets.
        headers.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        headers.put("sdkVersion", "1.1.1.0");
        // GlobalManager adds its own API headers to the same map, after the two fixed ones.
        GlobalManager.getInstance().handlerApiHeader(headers);
        return headers;
    }

    public static JSONObject buildCheckParams(String gameId, String userId, String userType,
                                              String userToken, String signInfo, String timeStamp)
            throws JSONException {
        // The fields are joined with pipes in a fixed order, for example u1|2|tok|sig|123.
        String content = userId + "|" + userType + "|" + userToken + "|" + signInfo + "|" + timeStamp;
        // PaidSession.init must have set the RSA key, because the whole content string is
        // encrypted with it.
        String label = PaidSession.getRsaKey();
        String encryptContent = EncryptHelper.rsaEncode(content, label);
        JSONObject params = new JSONObject();
        params.put("c", "authgame");
        params.put("a", "check");
        params.put("v", "1546");
        params.put("app_id", gameId);
        params.put("content", encryptContent);
        return params;
    }
}
