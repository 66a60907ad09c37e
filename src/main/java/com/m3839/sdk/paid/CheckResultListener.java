/*
 * Decodes the JSON answer to the paid-type request. A body with code 100 gives the integer
 * result.type to the listener. Any other code is reported as a failure, with the server's code and
 * msg.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckResultListener extends SimpleHttpRequestListener {
    public final OnRequestListener listener;
    public CheckResultListener(PaidTypeListener typeListener) {
        listener = typeListener;

    }

    @Override
    public void onError(int code, String msg) {
        listener.loadFailure(code, msg);
    }

    @Override
    public void onResult(String result) throws JSONException {
        JSONObject resultObj = new JSONObject(result);
        int code = resultObj.optInt("code");
        JSONObject resultData = resultObj.optJSONObject("result");
        if (code == 100) {
            // With code 100 the result object must be present, because resultData is used without
            // a null check. A missing type field reads as 0.
            int type = resultData.optInt("type");
            // The type is boxed as an Integer here and unboxed back to int in PaidTypeListener.
            listener.loadSuccess(type);
        } else {
            String msg = resultObj.optString("msg");
            listener.loadFailure(code, msg);
        }
    }
}
