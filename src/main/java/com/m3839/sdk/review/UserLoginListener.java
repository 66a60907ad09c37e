/*
 * Adapts an HTTP callback to an OnRequestListener for account requests. Errors pass through as
 * loadFailure, and response bodies are parsed by UserModel.parseLoginResponse into a User or a
 * failure.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;

public final class UserLoginListener extends SimpleHttpRequestListener {

	public final OnRequestListener listener;

	public UserLoginListener(OnRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void onError(int code, String msg) {
		if (listener != null) {
			listener.loadFailure(code, msg);
		}
	}

	@Override
	public void onResult(String response) throws JSONException {
		// A JSONException from parsing propagates to the base class instead of reaching the
		// listener here.
		UserModel.parseLoginResponse(response, listener);
    }

}
