/*
 * Turns a JSON reply into a success or failure call on the stored listener. Code 1000 counts as
 * success; any other code is a failure and carries the reply's message.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeartbeatResultListener extends SimpleHttpRequestListener {

    public final OnRequestListener callback;
    public final String successData;

    public HeartbeatResultListener(PaymentCallback callback, String successData) {
        super();

        this.callback = callback;
        this.successData = successData;
    }

    @Override
    public void onResult(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        // A reply with no code field reads as 0 and so fails.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        if (code == 1000) {
            if (callback != null) {
                // The success payload is the string given to the constructor, not the response
                // body.
                callback.loadSuccess(successData);
            }
        } else {
            onError(code, msg);
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        if (callback != null) {
            callback.loadFailure(errCode, errMsg);
        }
    }
}
