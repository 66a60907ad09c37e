/*
 * Errors go through unchanged as code and message to loadFailure, so both replies and failures of
 * the heartbeat reach the same callback object.
 */
package com.m3839.sdk.review;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;

/**
 * Hands the raw heartbeat reply to HeartbeatCallback, which parses it.
 */
public final class HeartbeatListener extends SimpleHttpRequestListener {
    public final HeartbeatCallback callback;

    public HeartbeatListener(HeartbeatCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String response) {
        callback.loadSuccess(response);
    }

    @Override
    public void onError(int code, String msg) {
        callback.loadFailure(code, msg);
    }
}
