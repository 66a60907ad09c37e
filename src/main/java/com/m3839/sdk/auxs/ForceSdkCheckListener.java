/*
 * Turns the HTTP reply of the force-SDK check into a yes/no result for the callback, and passes
 * transport errors through unchanged as a load failure.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForceSdkCheckListener extends SimpleHttpRequestListener {
    public final OnRequestListener listener;

    public ForceSdkCheckListener(ForceSdkCallback forceSdkCallback) {
        this.listener = forceSdkCallback;
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        if (listener != null) {
            listener.loadFailure(errorCode, errorMessage);
        }
    }

    @Override
    public final void onResult(String response) throws JSONException {
        // getInt and getString throw JSONException when "code" or "msg" is missing, so such a
        // reply never reaches the callback. The msg value itself is discarded.
        JSONObject json = new JSONObject(response);
        int code = json.getInt("code");
        json.getString("msg");
        if (listener != null) {
            // reports whether the server answered with code 113
            listener.loadSuccess(code == 113);
        }
    }
}
