/*
 * Sends account requests, for login, register and login checks, through one HttpLoader, and turns
 * login replies into User objects. requestAccount and checkLogin both post with the same header
 * builder. parseLoginResponse is shared through UserLoginListener, so login and register replies
 * are parsed the same way.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.review.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserModel implements IBaseModel {
	/**
	 * Bound to the SDK API host when the model is constructed.
	 */
	public HttpLoader loader;

	public UserModel() {
		loader = new HttpLoader(GlobalManager.getInstance().getApiConfig().apiSDK3839Host());
	}

	public static void parseLoginResponse(String response, final OnRequestListener listener) throws JSONException {
		JSONObject object = new JSONObject(response);
		int code = object.optInt("code");
		String msg = object.optString("msg");
		JSONObject data = object.optJSONObject("data");
		// Only code 1000 succeeds; any other code, such as 2308, goes to loadFailure with its msg.
		boolean isSuccess = code == 1000;
		if (isSuccess) {
			String userId = data.optString("user_id");
			String userName = data.optString("user_name");
			int isAuth = data.optInt("is_auth");
			String token = data.optString("token");
			String birthday = data.optString("birthday");
			int age = data.optInt("age");
			// All six fields come from data; optString and optInt give an empty string or 0 for
			// missing keys.
			User userModel = new User(userId, userName, isAuth, token, birthday, age);
			if (listener != null) {
				listener.loadSuccess(userModel);
			}
		} else {
			if (listener != null) {
				listener.loadFailure(code, msg);
			}
		}
	}

    /**
     * The parameters come from RequestParams.forAccount, and the caller's listener is wrapped in
     * UserLoginListener.
     */
    public final void requestAccount(String url, String userName, String password, OnRequestListener<User> listener) {

        loader.requestPost(url, RequestParams.forAccount(userName, password),
                HeaderBuilder.build(), new UserLoginListener(listener));
    }

    /**
     * Called by LoginCheckTimer's poll every 7000 ms while polling runs.
     */
    public final void checkLogin(String userId, String token, LoginCheckListener listener) {
        loader.requestPost("approvalSdk/index/loginCheck",
                RequestParams.forLoginCheck(userId, token),
				HeaderBuilder.build(),
				new RequestResultListener(listener));
	}
}
