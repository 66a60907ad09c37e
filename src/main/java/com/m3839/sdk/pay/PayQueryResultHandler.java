package com.m3839.sdk.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands an order query's code and message, or the request error, to the polling handler.
 */
public final class PayQueryResultHandler extends PayQueryListener {
    public final PayReporter reporter;

    public PayQueryResultHandler(PayReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onResult(String result) throws JSONException {
        JSONObject jobj = new JSONObject(result);
        // A reply without a code reads as 0.
        reporter.handler.onPayResult(jobj.optInt("code"), jobj.optString("msg"));
    }

    @Override
    public void onError(int code, String message) {
        // Request errors use the same call, so network codes and server codes share one path.
        reporter.handler.onPayResult(code, message);
    }
}
