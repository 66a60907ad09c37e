/*
 * Passes the encrypted body of the purchase-check POST through PaidModel.parseCheckResult and
 * gives the resulting PaidCheckResult to the callback. Transport errors are passed on unchanged.
 */
package com.m3839.sdk.paid;

import com.m3839.sdk.common.http.listener.SimpleHttpRequestListener;
import com.m3839.sdk.common.interfaces.OnRequestListener;

public final class PaidCheckResponseListener extends SimpleHttpRequestListener {
    public final OnRequestListener listener;
    public PaidCheckResponseListener(OnRequestListener callback) {
        listener = callback;
    }

    @Override
    public void onError(int explain, String msg) {
        listener.loadFailure(explain, msg);
    }

    @Override
    public void onResult(String result) {
        // Decryption uses PaidSession's RSA key, so the session must be initialised before this
        // response arrives.
        PaidCheckResult checkResult = PaidModel.parseCheckResult(result);
        listener.loadSuccess(checkResult);
    }
}
