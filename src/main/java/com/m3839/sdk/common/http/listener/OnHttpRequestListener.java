/*
 * Receives an HTTP body on success, or a status code and message on failure.
 */
package com.m3839.sdk.common.http.listener;

import org.json.JSONException;

public interface OnHttpRequestListener {

    void onResponseSuccess(String response) throws JSONException;

    void onResponseError(int code, String msg);
}
