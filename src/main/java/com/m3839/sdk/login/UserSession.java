/*
 * Sends a user handed over by the external app or the in-SDK dialog to the server's login/check
 * endpoint and turns the JSON reply into calls on the LoginActionHandler. initLogin must run
 * first, since it stores the game and channel ids that every request carries and marks
 * CommonMananger as initialised. A 1000 reply replaces the cached preferences with the verified
 * user and keeps its session token. Replies 2301 and 2308 open the limit or kick dialog, and other
 * codes and HTTP errors go to the failure and network paths.
 */
package com.m3839.sdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.R;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.common.util.SharedDataUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The login engine: has the SDK server verify a user that the external app, the quick-play host or
 * the in-SDK dialog hands over (POST login/check), stores the verified user and reports every
 * answer through the handler.
 */
public final class UserSession {

    /**
     * These are the reply codes onChecked acts on, while CODE_USER_EMPTY is raised locally by
     * startLogin without any request.
     */
    private static final int CODE_OK = 1000;
    private static final int CODE_LIMIT = 2301;
    private static final int CODE_KICK = 2308;
    private static final int CODE_USER_EMPTY = 2010;

    private final LoginActionHandler handler;
    private String appId;
    private String channelId;
    /**
     * Session token from the last check that returned 1000; it is null before that.
     */
    private String token;

    public UserSession(LoginActionHandler handler) {
        this.handler = handler;
    }

    public void initLogin(String appId, String channelId, String appKey, String yybAppId) {
        this.appId = appId;
        this.channelId = channelId;
        CommonMananger manager = CommonMananger.getInstance();
        // LoginManager's activity must already be set, since it becomes the shared context used
        // for string lookups.
        manager.setContext(LoginManager.getInstance().activity);
        manager.setGameId(appId);
        manager.setInitOk(true);
        // Any non-empty saved user state makes the handler restore the login right away, with no
        // server check.
        if (!TextUtils.isEmpty(SharedDataUtil.getUserState())) {
            handler.restoreLoginState();
        }
    }

    /** Verifies a user handed over by the external app or the quick-play host. */
    public void startLogin(String uid, String nickName, String userType, String accessToken) {
        // The nickname may be empty, but a missing uid, type or token stops here with code 2010
        // and sends nothing.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(userType) || TextUtils.isEmpty(accessToken)) {
            handler.onLoginFailure(CODE_USER_EMPTY, context().getString(R.string.login_user_empty));
            return;
        }
        HashMap<String, Object> params = params();
        params.put("uid", uid);
        params.put("nick", nickName);
        params.put("type", userType);
        params.put("token", accessToken);
        check(params);
    }

    /** Verifies what the in-SDK dialog collected, as startLogin does. */
    public void handleAntiResult(String password, int dialogType, String areaCode) {
        HashMap<String, Object> params = params();
        params.put("password", password);
        params.put("dialogType", dialogType);
        params.put("areaCode", areaCode);
        check(params);
    }

    public String getToken() {
        return token;
    }

    /**
     * Each request gets a fresh map with gameId and channelId, and both are null if initLogin has
     * not run.
     */
    private HashMap<String, Object> params() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", appId);
        params.put("channelId", channelId);
        return params;
    }

    private Context context() {
        return CommonMananger.getInstance().getContext();
    }

    private void check(HashMap<String, Object> params) {
        String host = GlobalManager.getInstance().getApiConfig().apiSDK3839Host();
        new HttpLoader(host).requestPost("login/check", params, new HashMap<String, Object>(),
                new SimpleHttpRequestListener() {
                    @Override
                    public void onResult(String response) throws JSONException {
                        // A reply that is not JSON makes the JSONObject constructor throw, so
                        // onChecked never runs and the handler is not called.
                        onChecked(new JSONObject(response));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Transport errors never reach onChecked; their code is mapped to an
                        // ErrorBean for the network dialog.
                        handler.showNetworkBadDialog(ErrorBean.get(code));
                    }
                });
    }

    private void onChecked(JSONObject json) throws JSONException {
        // The code field is required (getInt throws without it), while msg falls back to an empty
        // string.
        int code = json.getInt("code");
        String msg = json.optString("msg");
        Context context = context();
        if (code == CODE_OK) {
            JSONObject user = json.getJSONObject("data");
            // The cache is cleared before saving so that no field of a previous user survives next
            // to the new one.
            PreferencesUtils.clearCache(context);
            PreferencesUtils.saveFlag(context);
            PreferencesUtils.saveUserNick(context, user.optString("nick"));
            // The parts are joined with pipes and Base64-encoded; for example uid 42, type 1 and
            // token abc are stored as the Base64 of 42|1|abc.
            String userInfo = user.getString("uid") + "|" + user.getString("type") + "|" + user.getString("token");
            PreferencesUtils.saveUserState(context, EncryptHelper.b64Encode(userInfo));
            // The session field, not the token, becomes what getToken returns, and it changes only
            // on code 1000.
            token = user.getString("session");
            handler.restoreLoginState();
        } else if (code == CODE_LIMIT) {
            // Limit and kick share the exit and login-again labels, and the server's msg becomes
            // the dialog content.
            handler.showLoginLimitDialog(msg, context.getString(R.string.hykb_common_exit),
                    context.getString(R.string.hykb_common_login_reset));
        } else if (code == CODE_KICK) {
            handler.showLoginKickDialog(msg, context.getString(R.string.hykb_common_exit),
                    context.getString(R.string.hykb_common_login_reset));
        } else {
            // Any other server code goes to onLoginFailure unchanged, together with its msg.
            handler.onLoginFailure(code, msg);
        }
    }
}
