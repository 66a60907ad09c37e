/*
 * Forwards each OnHttpRequestListener callback unchanged to the abstract onResult and onError, so
 * subclasses implement those names instead; a JSONException from onResult reaches the caller of
 * onResponseSuccess.
 */
package com.m3839.sdk.common.http.listener;

import org.json.JSONException;

public abstract class SimpleHttpRequestListener implements OnHttpRequestListener {

    public SimpleHttpRequestListener() {
    }

    public abstract void onResult(String response) throws JSONException;

    public abstract void onError(int code, String msg);

    @Override
    public void onResponseSuccess(String response) throws JSONException {
        onResult(response);
    }

    @Override
    public void onResponseError(int code, String msg) {
        onError(code, msg);
    }
}
