package com.m3839.sdk.archives;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.SharedDataUtil;

import java.util.HashMap;

/**
 * The logged-in user whose archives are read and written, as the login stored it, and the
 * requests made for that user.
 */
public final class ArchivesAccount {

    /**
     * Only static members; never instantiated.
     */
    private ArchivesAccount() {
    }

    public static String getUserId() {
        return SharedDataUtil.getUserId();
    }

    /**
     * Posts the params with the game id and user id added; the user state goes Base64 encoded in
     * the KBU header, as for pay.
     */
    static void post(String path, HashMap<String, Object> params, OnHttpRequestListener listener) {
        // Changes the caller's map: gameId and userId overwrite any that the caller set.
        params.put("gameId", CommonMananger.getInstance().getGameId());
        params.put("userId", getUserId());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("packageName", CommonMananger.getInstance().getContext().getPackageName());
        headers.put("sdkVersion", "1.2.3.0");
        // The user state stored by the login goes Base64 encoded, not as plain text.
        headers.put("KBU", EncryptHelper.b64Encode(SharedDataUtil.getUserState()));
        GlobalManager.getInstance().handlerApiHeader(headers);
        new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host())
                .requestPost(path, params, headers, listener);
    }
}
