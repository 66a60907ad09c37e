package com.m3839.sdk.auxs;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the forceSdk check response into a Boolean for the callback.
 */
public final class ForceSdkCheckListener extends SimpleHttpRequestListener {
    public final OnRequestListener listener;

    public ForceSdkCheckListener(ForceSdkCallback forceSdkCallback) {
        this.listener = forceSdkCallback;
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        OnRequestListener onRequestListener = this.listener;
        if (onRequestListener != null) {
            onRequestListener.loadFailure(errorCode, errorMessage);
        }
    }

    @Override
    public final void onResult(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        int code = json.getInt("code");
        json.getString("msg");
        OnRequestListener onRequestListener = this.listener;
        if (onRequestListener != null) {
            // reports whether the server answered with code 113
            onRequestListener.loadSuccess(code == 113);
        }
    }
}
