/*
 * Turns a raw HTTP response into OnRequestListener callbacks. A JSON body with code 1000 calls
 * loadSuccess, and any other code goes through onError to loadFailure with the body's msg.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestResultListener extends SimpleHttpRequestListener {
    public final OnRequestListener listener;

    public RequestResultListener(OnRequestListener requestListener) {
        this.listener = requestListener;
    }

    @Override
    public final void onError(int code, String msg) {
        if (listener != null) {
            listener.loadFailure(code, msg);
        }
    }

    @Override
    public final void onResult(String response) throws JSONException {
        // A body that is not valid JSON throws JSONException out of onResult, and neither listener
        // callback runs.
        JSONObject jsonObject = new JSONObject(response);
        // optInt gives 0 when "code" is absent, so a body without a code is treated as a failure.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        if (code == 1000) {
            if (listener != null) {
                // No response data is passed on; a success carries only the fact that it
                // succeeded.
                listener.loadSuccess(null);
            }
        } else {
            onError(code, msg);
        }
    }
}
